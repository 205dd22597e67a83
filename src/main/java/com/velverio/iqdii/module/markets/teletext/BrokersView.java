/*
 * Paints one side (buy or sell) of a broker queue as rows of text in a TextView. The constructor
 * picks colors and a background for the side and caches two font sizes with their line heights.
 * onMeasure sizes the view to half the window width and a style-dependent share of the window
 * height, and onDraw hands the canvas to one of three painters by display style. Each painter
 * draws only when the BrokerList has exactly 40 entries. A positive code is a broker number padded
 * to four digits, a negative code is a gear row on a colored band, zero is a blank row, and
 * END_BROKER_CODE stops drawing.
 */
package com.velverio.iqdii.module.markets.teletext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.PixelUtil;

import java.util.concurrent.TimeUnit;

public class BrokersView extends TextView {

    /**
     * Chooses the per-side colors and background in the constructor, and the sign that
     * getGearString puts before gear labels ("+" for SELL, "-" for BUY).
     */
    public static enum BrokerType {
        SELL, BUY
    }

    /**
     * Selects both the height onMeasure reports and the painter onDraw calls.
     */
    public static enum BrokersDisplayStyle {
        DISPLAY_NORMAL,//正常显示，买卖盘40行
        DISPLAY_CODE_ONLY,//显示简洁的名称代码
        DISPLAY_ALL_DATA//显示详细的经纪名称和编号
    }

    /**
     * text indent value
     */
    private static final float TEXT_LEFT = 12;

    /**
     * stands for gear data
     */
    private static final String GREAR_TAG = "s";

    /**
     * stands for no data
     */
    private static final String END_TAG = "****";

    /**
     * broker code ended with this value : 32767 = 2^15 - 1
     */
    private static final int END_BROKER_CODE = (int) (Math.pow(2, 15) - 1);

    /**
     * Stays DISPLAY_NORMAL until setDisplayStyle or postInvalidate(BrokersDisplayStyle) changes
     * it.
     */
    private BrokersDisplayStyle displayStyle = BrokersDisplayStyle.DISPLAY_NORMAL;

    /**
     * brokers type(buy/sell)
     */
    private BrokerType brokerType;

    /**
     * Resources are cached in the constructor to read the colors and dimensions used below.
     */
    private Resources res;

    /**
     * This is the TextView's own paint, so size, color and bold settings made by one painter carry
     * over until the next painter resets them.
     */
    private Paint paint;

    /**
     * brokers data
     */
    private BrokerList brokerList;

    /**
     * view width
     */
    private int brokersWidth;

    /**
     * 买卖盘原始高度
     */
    private int originalBrokersHeight;

    /**
     * color brokers text
     */
    private int brokersColor;

    /**
     * Foreground and band colors for gear rows; the constructor overwrites both per side.
     */
    private int gear_fg_color, gear_bg_color;

    /**
     * Text size for the four-column code-only style; defaultFontSize serves the two-column styles.
     */
    private float zoomInFontSize;

    private float defaultFontSize;

    /**
     * Line heights used both as the first baseline and as the step between rows.
     */
    private int brokersDefaultFontHeight;

    private int brokersZoomInFontHeight;

    /**
     * brokers code & name map
     */
    private BrokersMap brokersMap;

    /**
     * Pixels trimmed from the right end of a gear band so it stops short of the next column.
     */
    private float colMargin = 2;

    public BrokersView(Context context, BrokerType brokersType) {
        super(context);

        this.brokerType = brokersType;

        res = getResources();

        paint = this.getPaint();

        brokersMap = BrokersMap.getInstance();

        // The generic gear color read here is replaced in both branches of the switch below.
        brokersColor = res.getColor(R.color.teletext_brokers_text);
        gear_fg_color = res.getColor(R.color.teletext_brokers_gear);
        gear_bg_color = 0;
        // Each side gets its own band color, gear text color and view background.
        switch (brokersType) {
            case SELL:
                gear_bg_color = res
                        .getColor(R.color.teletext_sell_brokers_gear_bg);

                gear_fg_color = res.getColor(R.color.base_blue_value);

                this.setBackgroundResource(R.color.teletext_sell_brokersview_bg);
                break;
            case BUY:
                gear_bg_color = res
                        .getColor(R.color.teletext_buy_brokers_gear_bg);

                gear_fg_color = res.getColor(R.color.base_red_value);

                this.setBackgroundResource(R.color.teletext_buy_brokersview_bg);
                break;
        }

        zoomInFontSize = res.getDimension(R.dimen.teletext_brokersview_zoomin);

        defaultFontSize = res.getDimension(R.dimen.teletext_brokersview_default);

        // Both heights are computed once from the resource dimensions and reused by every draw.
        brokersDefaultFontHeight = TeletextUtil
                .getFontHeight(defaultFontSize);

        brokersZoomInFontHeight = TeletextUtil
                .getFontHeight(zoomInFontSize);
    }

    /**
     * Only stores the style; it neither redraws nor remeasures, so the caller must trigger both.
     */
    public void setDisplayStyle(BrokersDisplayStyle displayStyle) {
        this.displayStyle = displayStyle;
    }

    public BrokersDisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    public BrokerType getBrokerType() {
        return brokerType;
    }

    /**
     * 更新显示的最新数据
     */
    public void postInvalidate(BrokersDisplayStyle displeyStyle) {
        // The style changes the measured height (1000/1920 or 730/1920 of the window), so a
        // relayout is requested along with the redraw.
        this.displayStyle = displeyStyle;
        this.postInvalidate();

        requestLayout();
    }

    /**
     * 更新显示的最新数据
     */
    public void postInvalidate(BrokerList brokerList) {
        // New data does not change the view's size, so a redraw alone is enough here.
        this.brokerList = brokerList;
        this.postInvalidate();
    }

    public BrokerList gettBrokerList() {
        return brokerList;
    }

    /**
     * Stores the list without scheduling a redraw.
     */
    public void setBrokerList(BrokerList brokerList) {
        this.brokerList = brokerList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // onMeasure normally sets this height already; this only fills it when it is still zero.
        // The width is latched on the first draw and not refreshed afterwards.
        if (originalBrokersHeight == 0)
            originalBrokersHeight = getMeasuredHeight();

        if (brokersWidth == 0)
            brokersWidth = getMeasuredWidth();

        // The two height-limited styles get originalBrokersHeight as their bottom limit;
        // DISPLAY_ALL_DATA always lays out 20 rows per column.
        switch (displayStyle) {
            case DISPLAY_NORMAL: // 两列
                drawNormalBrokersStyle(canvas, brokerList, originalBrokersHeight);

                break;

            case DISPLAY_CODE_ONLY: // 四列
                drawCodeOnly(canvas, brokerList, originalBrokersHeight);

                break;

            case DISPLAY_ALL_DATA: // 两列
                drawAllBrokersData(canvas, brokerList);
                break;
        }
    }

    /**
     * 获取档位描述信息
     *
     * @param brokerCode
     * @return
     */
    private String getGearString(int brokerCode) {
        // A negative code -n becomes "+ns" on the sell side or "-ns" on the buy side, so -3 on BUY
        // gives "-3s". Zero and positive codes return null, so callers pass only negative codes.
        String strGear = null;
        if (brokerCode < 0) {//若经纪代码为负，属于档位数据
            int gearNum = Math.abs(brokerCode);
            switch (brokerType) {
                case SELL://卖盘则显示“+%ds”
                    strGear = "+" + gearNum + GREAR_TAG;
                    break;
                case BUY://买盘则显示“-%ds”
                    strGear = "-" + gearNum + GREAR_TAG;
                    break;
            }
        }

        return strGear;
    }

    /**
     * 获取经纪简单名称
     *
     * @param brokerCode
     * @return
     */
    private String getBrokerName(int brokerCode) {
        // Codes below 1 give an empty name. A map miss pauses the calling thread for 50 ms and
        // retries once, falling back to "". Because the painters call this from onDraw, each
        // unknown code delays the draw.
        String brokerName;

        if (brokerCode < 1)
            brokerName = "";
        else {
            brokerName = brokersMap.getSimpleName(brokerCode);

            if (brokerName == null) {
                try {
                    // If the pause is interrupted, the trace is printed and the retry still runs.
                    TimeUnit.MILLISECONDS.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                brokerName = brokersMap.getSimpleName(brokerCode);

                if (brokerName == null) brokerName = "";
            }
        }
        return brokerName;
    }

    /**
     * 将经纪号码前加0，补全4位
     *
     * @param brokerCode
     * @return
     */
    private String fillBrokerCode(int brokerCode) {
        // Left-pads with zeros to four characters, so 58 becomes "0058". Codes with four or more
        // digits are returned unchanged, so 12345 stays "12345".
        String strBrokerCode = brokerCode + "";
        int brokerLen = strBrokerCode.length();

        for (int i = 0; i < 4 - brokerLen; i++) {
            strBrokerCode = "0" + strBrokerCode;
        }

        return strBrokerCode;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement is replaced below, so the incoming measure specs do not affect
        // the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int windowsHeight = DensityUtil.getWindowsHeight(getContext());

        int windowsWidth = DensityUtil.getWindowsWidth(getContext());

        LogUtils.d(windowsHeight);
        switch (displayStyle) {
            case DISPLAY_NORMAL://两列显示
            case DISPLAY_ALL_DATA:
                // Integer math on the window height: a 1920 px window gives 1000 px, and a 1280 px
                // window gives 1280*1000/1920 = 666.
                BV_TWOHeight = windowsHeight * 1000 / 1920;

                setMeasuredDimension(windowsWidth / 2, BV_TWOHeight);

                // Remeasuring refreshes the limit the painters use, so a style change can alter
                // how many rows fit.
                originalBrokersHeight = getMeasuredHeight();
                break;
            case DISPLAY_CODE_ONLY://四列显示
                // The four-column style is shorter: 1920 px gives 730 px, and 1280 px gives 486.
                originalBrokersHeight = windowsHeight * 730 / 1920;

                setMeasuredDimension(windowsWidth / 2, originalBrokersHeight);
                break;
        }
    }

    private int BV_TWOHeight;

    private int BV_FourHeight;

    /**
     * Entries 0-19 always go in the left column and 20-39 in the right, with no height check. An
     * end marker in the left column draws "****" and returns, leaving the right column empty.
     */
    private void drawAllBrokersData(Canvas canvas, BrokerList brokerList) {

        // The left column is indented by TEXT_LEFT dp; the right column starts at exactly half the
        // width with no indent.
        int colOneStartX = (int) dp2px(TEXT_LEFT);

        int colTwoStartX = brokersWidth >> 1;

        // y is a text baseline, so the first row sits one line height down and its glyphs stay
        // inside the view.
        int startY = brokersDefaultFontHeight;

        int diffY = brokersDefaultFontHeight;

        paint.setTextSize(defaultFontSize);

        if (brokerList != null  && brokerList.brokers.size() == 40) {
            for (int i = 0; i < 20; i++) {
                int brokerCode = brokerList.brokers.get(i).brokerCode;

                if (brokerCode == END_BROKER_CODE) {//若为空数据，则结束绘制
                    paint.setFakeBoldText(true);
                    paint.setColor(gear_fg_color);
                    canvas.drawText(END_TAG, colOneStartX, startY, paint);
                    return;
                }

                if (brokerCode > 0) {//若为经纪编号
                    String brokerName = getBrokerName(brokerCode);
                    paint.setColor(brokersColor);
                    paint.setFakeBoldText(false);
                    canvas.drawText(fillBrokerCode(brokerCode) + brokerName, colOneStartX, startY, paint);

                    startY += diffY;
                } else if (brokerCode < 0) {//若代表档位数据
                    paint.setFakeBoldText(true);
                    paint.setColor(gear_bg_color);

                    // The band is one line tall, shifted down a quarter line so it covers
                    // descenders. With a 40 px line and baseline 80, it spans y 50 to 90 and runs
                    // to half the width minus colMargin.
                    canvas.drawRect(colOneStartX, startY - brokersDefaultFontHeight + (brokersDefaultFontHeight >> 2), brokersWidth / 2 - colMargin, startY + (brokersDefaultFontHeight >> 2), paint);

                    paint.setColor(gear_fg_color);
                    canvas.drawText(getGearString(brokerCode), colOneStartX, startY, paint);

                    startY += diffY;
                } else {
                    startY += diffY;
                }
            }

            startY = brokersDefaultFontHeight;

            // The right column restarts at the first baseline and its bands reach the view's right
            // edge.
            for (int i = 20; i < 40; i++) {
                int brokerCode = brokerList.brokers.get(i).brokerCode;

                if (brokerCode == END_BROKER_CODE) {//若为空数据，则结束绘制
                    paint.setFakeBoldText(true);
                    paint.setColor(gear_fg_color);
                    canvas.drawText(END_TAG, colTwoStartX, startY, paint);
                    break;
                }
                if (brokerCode > 0) {
                    String brokerName = getBrokerName(brokerCode);
                    paint.setFakeBoldText(false);
                    paint.setColor(brokersColor);
                    canvas.drawText(fillBrokerCode(brokerCode) + brokerName, colTwoStartX, startY, paint);

                    startY += diffY;
                } else if (brokerCode < 0) {
                    paint.setFakeBoldText(true);
                    paint.setColor(gear_bg_color);

                    canvas.drawRect(colTwoStartX, startY - brokersDefaultFontHeight + (brokersDefaultFontHeight >> 2), brokersWidth, startY + (brokersDefaultFontHeight >> 2), paint);
                    paint.setColor(gear_fg_color);
                    canvas.drawText(getGearString(brokerCode), colTwoStartX, startY, paint);

                    startY += diffY;
                } else {
                    if (i == 39) {
                        paint.setFakeBoldText(true);
                        paint.setColor(gear_fg_color);
                        break;
                    }

                    startY += diffY;
                }
            }
        }
    }

    /**
     * Lays codes out two per row: the left half holds slots at 0 and a quarter width, the right
     * half holds slots at half and three-quarter width. isSecondColumn marks that the left slot of
     * the current row is filled. A gear or blank entry first closes that half-filled row, so it
     * always starts at the slot's left edge. The second loop resumes at the entry after the one
     * where the first loop stopped and restarts at the top.
     */
    private void drawCodeOnly_wison(Canvas canvas, BrokerList brokerList, int currentBrokersHeight) {
        int colOneStartX = 0;

        // A quarter of the width, for example 135 px in a 540 px view; the fourth slot mirrors it
        // at width minus 135.
        int colTwoStartX = (brokersWidth >> 1) >> 1;

        int colThreeStartX = brokersWidth >> 1;

        int colFourStartX = brokersWidth - colTwoStartX;

        int startY = brokersZoomInFontHeight;

        int diffY = brokersZoomInFontHeight;

        paint.setFakeBoldText(true);

        paint.setTextSize(zoomInFontSize);

        boolean isSecondColumn = false;

        if (brokerList != null && brokerList.brokers.size() == 40) {//若实时数据存在
            int i = 0;
            for (; i < 40; i++) {
                int brokerCode = brokerList.brokers.get(i).brokerCode;

                if (brokerCode == END_BROKER_CODE) {//若为空数据，则结束绘制
                    break;
                }

                if (brokerCode > 0) {//若为经纪编号
                    paint.setColor(brokersColor);
                    if (isSecondColumn) {
                        isSecondColumn = false;
                        canvas.drawText(fillBrokerCode(brokerCode), colTwoStartX, startY, paint);

                        startY += diffY;
                        // The height check follows each advance, so a row whose baseline is at
                        // most the limit is drawn and then the half switches.
                        if (startY > currentBrokersHeight) break;
                    } else {
                        isSecondColumn = true;
                        canvas.drawText(fillBrokerCode(brokerCode),
                                colOneStartX, startY, paint);
                    }
                } else if (brokerCode < 0) {//若代表档位数据
                    if (isSecondColumn) {
                        isSecondColumn = false;
                        startY += diffY;

                        if (startY > currentBrokersHeight) break;
                    }
                    paint.setColor(gear_bg_color);

                    canvas.drawRect(colOneStartX, startY - brokersDefaultFontHeight + (brokersDefaultFontHeight >> 2), brokersWidth / 2 - colMargin, startY + (brokersDefaultFontHeight >> 2), paint);
                    paint.setColor(gear_fg_color);
                    canvas.drawText(getGearString(brokerCode), colOneStartX, startY, paint);

                    startY += diffY;
                    if (startY > currentBrokersHeight) break;
                } else {
                    if (isSecondColumn) {
                        isSecondColumn = false;
                        startY += diffY;

                        if (startY > currentBrokersHeight) break;
                    }
                    startY += diffY;
                    if (startY > currentBrokersHeight) break;
                }
            }

            startY = brokersZoomInFontHeight;
            isSecondColumn = false;
            // If the first loop consumed all 40 entries (i is 40), this loop does not run.
            for (int j = i + 1; j < 40; j++) {
                int brokerCode = brokerList.brokers.get(j).brokerCode;

                if (brokerCode == END_BROKER_CODE) {//若为空数据，则结束绘制
                    break;
                }

                if (brokerCode > 0) {
                    paint.setColor(brokersColor);

                    if (isSecondColumn) {
                        isSecondColumn = false;
                        canvas.drawText(fillBrokerCode(brokerCode), colFourStartX, startY, paint);

                        startY += diffY;
                    } else {
                        isSecondColumn = true;
                        canvas.drawText(fillBrokerCode(brokerCode), colThreeStartX, startY, paint);
                    }
                    if (startY > currentBrokersHeight) break;
                } else if (brokerCode < 0) {
                    if (isSecondColumn) {
                        isSecondColumn = false;
                        startY += diffY;

                        if (startY > currentBrokersHeight) break;
                    }

                    paint.setColor(gear_bg_color);

                    canvas.drawRect(colThreeStartX, startY - brokersDefaultFontHeight + (brokersDefaultFontHeight >> 2), brokersWidth, startY + (brokersDefaultFontHeight >> 2), paint);
                    paint.setColor(gear_fg_color);
                    canvas.drawText(getGearString(brokerCode), colThreeStartX, startY, paint);

                    startY += diffY;
                    if (startY > currentBrokersHeight) break;
                } else {
                    if (isSecondColumn) {
                        isSecondColumn = false;
                        startY += diffY;

                        if (startY > currentBrokersHeight) break;
                    }
                    startY += diffY;
                    if (startY > currentBrokersHeight) break;
                }
            }
        }
    }

    /**
     * Flows codes top to bottom in columns brokersWidth/4 apart, starting at TEXT_LEFT. When the
     * next row would pass the height, drawing moves to the top of the next column. It stops after
     * the fourth move.
     */
    private void drawCodeOnly(Canvas canvas, BrokerList brokerList, int currentBrokersHeight) {
        // The x position of the current column. colOneStartX is the spacing between columns, not a
        // position.
        int startX = (int) dp2px(TEXT_LEFT);

        // For a 540 px width, columns sit at the indent plus 0, 135, 270 and 405 px.
        int colOneStartX = brokersWidth / 4;

        int colIndex = 0;

        int startY = brokersZoomInFontHeight;

        int diffY = brokersZoomInFontHeight;

        paint.setFakeBoldText(true);

        paint.setTextSize(zoomInFontSize);

        if (brokerList != null && brokerList.brokers.size() == 40) {//若实时数据存在
            for (int i = 0; i < 40; i++) {
                int brokerCode = brokerList.brokers.get(i).brokerCode;

                if (brokerCode == END_BROKER_CODE) {//若为空数据，则结束绘制
                    break;
                }

                if (brokerCode > 0) {//若为经纪编号
                    paint.setColor(brokersColor);
                    // Only the padded code is drawn in this style, with no broker name.
                    canvas.drawText(fillBrokerCode(brokerCode), startX, startY, paint);

                    startY += diffY;

                    // Each branch repeats the same wrap. With a 486 px limit and a 40 px line,
                    // rows land at baselines 40 to 480, then 520 exceeds the limit and drawing
                    // moves right, giving 12 rows per column.
                    if (startY > currentBrokersHeight) {
                        startX += colOneStartX;
                        startY = brokersZoomInFontHeight;
                        colIndex++;

                        if (colIndex >= 4) {
                            break;
                        }
                    }
				} else if (brokerCode < 0) {//若代表档位数据
					paint.setColor(gear_bg_color);

					// The band fills exactly one column, ending colMargin short of the next
					// column's start.
					canvas.drawRect(startX, startY - brokersDefaultFontHeight + (brokersDefaultFontHeight >> 2), startX + colOneStartX - colMargin, startY + (brokersDefaultFontHeight >> 2), paint);
					paint.setColor(gear_fg_color);
					canvas.drawText(getGearString(brokerCode), startX, startY, paint);

					startY += diffY;

					if (startY > currentBrokersHeight) {
						startX += colOneStartX;
						startY = brokersZoomInFontHeight;
						colIndex++;

						if (colIndex >= 4) {
							break;
						}
					}
                } else {
                    // A zero code leaves an empty row but still counts toward the wrap.
                    startY += diffY;

                    if (startY > currentBrokersHeight) {
                        startX += colOneStartX;
                        startY = brokersZoomInFontHeight;
                        colIndex++;

                        if (colIndex >= 4) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the left column from entry 0 until the height is exceeded, then continues in the right
     * column with the next entry. With a 1000 px limit and a 50 px line, baselines run 50 to 1000,
     * the advance to 1050 breaks at entry 19, and the right column takes entries 20 onward. An end
     * marker in the left column returns at once, so the right column stays blank.
     */
    private void drawNormalBrokersStyle(Canvas canvas, BrokerList brokerList, int currentBrokersHeight) {
        int colOneStartX = (int) dp2px(TEXT_LEFT);

        int colTwoStartX = brokersWidth >> 1;

        int startY = brokersDefaultFontHeight;

        int diffY = brokersDefaultFontHeight;

        paint.setTextSize(defaultFontSize);

        if (brokerList != null && brokerList.brokers.size() == 40) {//若实时数据存在
            int i = 0;
            // i is declared outside the loop so the right column knows where the left one stopped.
            for (; i < 40; i++) {
                int brokerCode = brokerList.brokers.get(i).brokerCode;
                if (brokerCode == END_BROKER_CODE) {//若为空数据，则结束绘制
                    return;
                }
                if (brokerCode > 0) {//若为经纪编号
                    String brokerName = getBrokerName(brokerCode);
                    paint.setFakeBoldText(false);
                    paint.setColor(brokersColor);
                    canvas.drawText(fillBrokerCode(brokerCode) + brokerName, colOneStartX, startY, paint);

                    startY += diffY;

                    if (startY > currentBrokersHeight) {
                        break;
                    }
                } else if (brokerCode < 0) {//若代表档位数据
                    paint.setFakeBoldText(true);
                    paint.setColor(gear_bg_color);

                    canvas.drawRect(colOneStartX, startY - brokersDefaultFontHeight + (brokersDefaultFontHeight >> 2), brokersWidth / 2 - colMargin, startY + (brokersDefaultFontHeight >> 2), paint);
                    paint.setColor(gear_fg_color);
                    canvas.drawText(getGearString(brokerCode), colOneStartX, startY, paint);

                    startY += diffY;
                    if (startY > currentBrokersHeight) break;
                } else {
                    startY += diffY;
                    if (startY > currentBrokersHeight) break;
                }
            }

            startY = brokersDefaultFontHeight;
            // When the left column ends without overflowing, i reaches 40 and nothing is drawn on
            // the right.
            for (int j = i + 1; j < 40; j++) {
                int brokerCode = brokerList.brokers.get(j).brokerCode;

                if (brokerCode == END_BROKER_CODE) {//若为空数据，则结束绘制
                    break;
                }

                if (brokerCode > 0) {//若为经纪编号
                    String brokerName = getBrokerName(brokerCode);
                    paint.setFakeBoldText(false);
                    paint.setColor(brokersColor);
                    canvas.drawText(fillBrokerCode(brokerCode) + brokerName, colTwoStartX, startY, paint);

                    startY += diffY;
                    if (startY > currentBrokersHeight) break;
                } else if (brokerCode < 0) {//若代表档位数据
                    paint.setFakeBoldText(true);
                    paint.setColor(gear_bg_color);

                    // Right-column bands run from the column start to the view's right edge.
                    canvas.drawRect(colTwoStartX, startY - brokersDefaultFontHeight + (brokersDefaultFontHeight >> 2), brokersWidth, startY + (brokersDefaultFontHeight >> 2), paint);
                    paint.setColor(gear_fg_color);
                    canvas.drawText(getGearString(brokerCode), colTwoStartX, startY, paint);

                    startY += diffY;
                    if (startY > currentBrokersHeight) break;
                } else {
                    startY += diffY;
                    if (startY > currentBrokersHeight) break;
                }
            }
        }
    }

    /**
     * Converts dp to pixels using this view's context; used for the left text indent.
     */
    private float dp2px(float dpValue) {
        return PixelUtil.dp2px(getContext(), dpValue);
    }
}
