/*
 * Robolectric tests drive the stock-selection subject screens against the test back end. Each test
 * calls begin(true), builds a SubjectActivity from an Intent that carries a SubjectInList with
 * only its serial number set, and polls until the window's visible texts hold the expected
 * content. The first test also taps favourite and checks the server's list of the user's subjects,
 * then follows a label tap into StockslabelActivity. The second pauses and resumes the screen
 * before waiting for its data. The third sends a comment from SubjectCommentActivity and reads it
 * back from the server's comment list.
 */
package com.velverio.iqdii.module.stockselection;

import static com.velverio.iqdii.TestUtil.waitFor;
import static com.velverio.iqdii.module.news.NewsTestSupport.begin;
import static com.velverio.iqdii.module.news.NewsTestSupport.get;
import static com.velverio.iqdii.module.news.NewsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.stockselection.activity.StockslabelActivity;
import com.velverio.iqdii.module.stockselection.activity.SubjectActivity;
import com.velverio.iqdii.module.stockselection.activity.SubjectCommentActivity;
import com.velverio.iqdii.module.stockselection.logic.ClickUtils;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

	/** The screen ignores a tap less than 0.5 s after the last one, of any earlier test too. */
	@Before
	public void noRecentTap() {
		// The field is static, so it is written through reflection; zero puts every earlier tap
		// far in the past, so the first tap of each test always counts.
		ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
	}

	/**
	 * Builds the screen with setup(), which runs it through create, start, resume and visible;
	 * whatever the test later sees beyond the serial number has to come from the back end.
	 */
	private static SubjectActivity subject(String serialno) {
		SubjectInList item = new SubjectInList();
		item.m_serialno = serialno;
		return Robolectric.buildActivity(SubjectActivity.class, new Intent().putExtra("SubjectInList", item)).setup().get();
	}

	/**
	 * Joins the texts of the whole decor view, so a contains() check looks across every visible
	 * view in the window at once.
	 */
	private static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** A subject shows its stocks, is favourited on the server, and its label lists the label's stocks. */
	@Test
	public void subjectShowsStocksFavouritesAndOpensLabel() throws Exception {
		begin(true);
		SubjectActivity subject = subject("S002");
		// Both texts must be present, which is true only once the subject's answer has been
		// rendered.
		assertTrue(waitFor(() -> screen(subject).contains("互联网龙头") && screen(subject).contains("腾讯控股")));
		subject.findViewById(R.id.rb_selectionstock_subject_collect).performClick();
		// The stored session is the key the favourites query is made with; the query is polled
		// because the favourite request is not finished when performClick returns.
		String session = JYB_User.getInstance(subject).getString("session", "");
		assertTrue(waitFor(() -> get("http://market.example/jybapp/SubjectService/GetMySubjects?session=" + session).contains("S002")));
		Thread.sleep(600); // the screen ignores taps less than 0.5 s apart
		subject.findViewById(R.id.tv_selectionstock_subject_label_0).performClick();
		// Robolectric only records the started intent; the test builds the label screen itself
		// from it so that the screen gets the same extras the tap put in.
		Intent next = shadowOf(subject).getNextStartedActivity();
		assertEquals(StockslabelActivity.class.getName(), next.getComponent().getClassName());
		Activity label = Robolectric.buildActivity(StockslabelActivity.class, next).setup().get();
		assertTrue(waitFor(() -> screen(label).contains("阿里巴巴") && screen(label).contains("微软")));
	}

	/** A subject left and come back to before its answer has come still lists its stocks. */
	@Test
	public void subjectResumedBeforeItsAnswerListsStocks() throws Exception {
		begin(true);
		SubjectInList item = new SubjectInList();
		item.m_serialno = "S002";
		ActivityController<SubjectActivity> c = Robolectric.buildActivity(SubjectActivity.class, new Intent().putExtra("SubjectInList", item));
		// The pause and second resume run before waitFor lets any reply be handled, which
		// reproduces leaving and returning while the request is still open; visible() attaches the
		// window so that texts can be read.
		SubjectActivity subject = c.create().start().resume().pause().resume().visible().get();
		assertTrue(waitFor(() -> screen(subject).contains("互联网龙头") && screen(subject).contains("腾讯控股")));
	}

	/** A comment written on a subject is stored with it. */
	@Test
	public void commentOnSubjectIsStored() throws Exception {
		begin(true);
		SubjectActivity subject = subject("S003");
		// Waits for the subject to load before the comment button is tapped.
		assertTrue(waitFor(() -> screen(subject).contains("新能源产业链")));
		subject.findViewById(R.id.rb_selectionstock_subject_comment).performClick();
		Activity comment = Robolectric.buildActivity(SubjectCommentActivity.class, shadowOf(subject).getNextStartedActivity()).setup().get();
		// nanoTime makes the text unique, so the server check below cannot be satisfied by a
		// comment from an earlier run.
		String text = "储能需求 " + System.nanoTime();
		((EditText) comment.findViewById(R.id.et_subject_comment_input)).setText(text);
		comment.findViewById(R.id.tv_subject_comment_send).performClick();
		// The comment screen finishing marks the send as done, so the server's list is read once,
		// without polling.
		assertTrue(waitFor(comment::isFinishing));
		assertTrue(get("http://market.example/jybapp/SubjectService/QueryCommentList?code=S003").contains(text));
	}
}
