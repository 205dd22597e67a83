/*
 * A reusable title bar that inflates its own layout with a status-bar text view, left and right
 * image buttons, a title and a red dot image. When built from XML, it reads the TopTitleBar
 * attributes: a title string and two integer flags that show or hide the side buttons. Public
 * setters change the title, the right button's image and visibility, and the dot's visibility at
 * run time.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class TopTitleView extends LinearLayout {
    public TextView tv_title;
    public ImageButton ib_title_left;
    public ImageButton ib_title_right;

    private Context context;

    private TextView tv_status_bar;
    private ImageView red_dot_iv;
    
    /**
     * Inflates no layout and leaves every view field null; only the XML constructor sets them up.
     */
    public TopTitleView(Context context) {
        super(context);
        this.context = context;
    }

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attachToRoot true adds the inflated children directly to this LinearLayout, which is why
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_toptitle_view, this,true);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
    	tv_status_bar= (TextView) this.findViewById(R.id.tv_status_bar);
    	
		ib_title_left = (ImageButton) this.findViewById(R.id.ib_title_left);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		ib_title_right = (ImageButton)this.findViewById(R.id.ib_title_right);
		red_dot_iv = (ImageView) this.findViewById(R.id.red_dot_iv);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopTitleBar, 0, 0);
		// Both flags default to 1, which makes the button visible. 0 hides it with GONE, and any
		// other value leaves the visibility set in the layout.
		int isNeedBack = typedArray.getInt(R.styleable.TopTitleBar_isNeedBack,1);
		int isNeedRight = typedArray.getInt(R.styleable.TopTitleBar_isNeedRight,1);
		String title = typedArray.getString(R.styleable.TopTitleBar_toptitle);
		// Recycled only after all three values are copied into locals.
		typedArray.recycle();
		// An empty or missing title keeps whatever text the layout defines.
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		if(isNeedBack==0){
			ib_title_left.setVisibility(View.GONE);
		}else if(isNeedBack==1){
			ib_title_left.setVisibility(View.VISIBLE);
		}
		if(isNeedRight==0){
			ib_title_right.setVisibility(View.GONE);
		}else if(isNeedRight==1){
			ib_title_right.setVisibility(View.VISIBLE);
		}
	}
    
    public void setTitle(String title){
    	tv_title.setText(title);
    }
    
    public void setRedDot(int visibility){
    	red_dot_iv.setVisibility(visibility);
    }
    
    public void setRightImage(int resid){
    	// Does nothing when the right button was never looked up.
    	if (ib_title_right != null) {
			ib_title_right.setImageResource(resid);
		}
    }
    
    public void setRightVisibility(int flag){
    	ib_title_right.setVisibility(flag);
    }
}
