/*
 * Exercises the library's dialogs under Robolectric. A request sent with LoadingStyle.LOADING
 * raises and then takes down the loading view. The message and push windows are read through their
 * private mainView field. The ordinary dialogs are driven by clicking their buttons. Work posted
 * to the main looper is flushed with idle() before a window view is checked, and callbacks that
 * arrive later are awaited with Wait.until. The push test turns on the static
 * BaseActivity.currentWindowFocus and turns it off again at its end.
 */
package com.dalvitec.data.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitec.data.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.control.HandleControl;
import com.dalvitec.data.library.control.IDataBackListener;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import testsupport.Wait;

/**
 * The library's dialogs: the loading view, the Toast-window message and push dialogs, and the
 * message dialogs with buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogsTest {
    /**
     * A plain Activity taken through create, start and resume; the button dialogs use it as their
     * context.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the private mainView, the root view the dialog puts in its window. A class whose
     * superclass is Object declares the field itself. Any other class is read through
     * NoPermissionMessageDialog's field, so it must be that class or a subclass, or Field.get
     * throws IllegalArgumentException.
     */
    private static View windowView(Object dialog) throws Exception {
        Field field = dialog.getClass().getSuperclass() == Object.class
                ? dialog.getClass().getDeclaredField("mainView")
                : NoPermissionMessageDialog.class.getDeclaredField("mainView");
        field.setAccessible(true);
        return (View) field.get(dialog);
    }

    @Test
    public void theLoadingViewShowsWhileALoadingRequestRunsAndGoesAfter() throws Exception {
        // An array element, so the anonymous listener can set it; either callback counts as done,
        // since only the loading view is under test.
        final boolean[] done = new boolean[1];
        // Test data is answered after two seconds, without the network.
        HandleControl.getInstance().sendRequest("http://adapter.example/appservice/mobile/slow.action",
                new BaseRequest(), BaseResponse.class, null, new IDataBackListener() {
                    @Override
                    public void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse) {
                        done[0] = true;
                    }

                    @Override
                    public void onFail(BaseRequest baseRequest) {
                        done[0] = true;
                    }
                }, LoadingStyle.LOADING, "{\"resultCode\":\"0\"}");
        // Runs what the request posted to the main looper before the loading view is checked.
        shadowOf(Looper.getMainLooper()).idle();

        NoPermissionLoadingDialog loading = NoPermissionLoadingDialog.getInstance();
        assertTrue(loading.isShowing());
        assertTrue(windowView(loading).isAttachedToWindow());

        Wait.until(() -> done[0]);
        assertTrue(done[0]);
        assertFalse(loading.isShowing());
        assertFalse(windowView(loading).isAttachedToWindow());
    }

    @Test
    public void theMessageWindowShowsItsTextAndItsButtonClosesIt() throws Exception {
        NoPermissionMessageDialog dialog = NoPermissionMessageDialog.getInstance();
        dialog.setMessageContentTxt("余额不足");
        // loading() shows the message window, and the text set before it is what appears.
        dialog.loading();
        shadowOf(Looper.getMainLooper()).idle();
        View view = windowView(dialog);
        assertTrue(view.isAttachedToWindow());
        assertEquals("余额不足", ((TextView) view.findViewById(R.id.messageContentTxt)).getText().toString());

        view.findViewById(R.id.bottomBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void aPushMessageShowsAndTheNewestStaysSticky() throws Exception {
        Context context = DataApplication.getContext();
        String action = context.getPackageName() + "BROADCAST_MESSAGE_DIALOG";
        // A static flag the test turns on here and clears at its end, so later tests see it false.
        BaseActivity.currentWindowFocus = true;
        // Two sticky broadcasts in a row: the view must show the later message, and the sticky
        // intent the system keeps must also be the later one.
        context.sendStickyBroadcast(new Intent(action).putExtra("newsMessage", "first"));
        shadowOf(Looper.getMainLooper()).idle();
        context.sendStickyBroadcast(new Intent(action).putExtra("newsMessage", "second"));
        shadowOf(Looper.getMainLooper()).idle();

        View view = windowView(PushDialog.getInstance());
        assertTrue(view.isAttachedToWindow());
        assertEquals("second", ((TextView) view.findViewById(R.id.messageContentTxt)).getText().toString());
        // With a null receiver, registerReceiver only returns the current sticky intent for the
        // action.
        Intent sticky = context.registerReceiver(null, new IntentFilter(action));
        assertNotNull(sticky);
        assertEquals("second", sticky.getStringExtra("newsMessage"));
        BaseActivity.currentWindowFocus = false;
    }

    @Test
    public void messageDialogsShowTheirTextAndTheirButtonsAct() {
        final int[] clicks = new int[1];
        MessageWithConfirmDialog confirm = new MessageWithConfirmDialog(activity, "确认提交？", "否", "是");
        confirm.setOnClickListener(v -> clicks[0]++);
        confirm.show();
        assertEquals("确认提交？", ((TextView) confirm.findViewById(R.id.messageTxt)).getText().toString());
        assertEquals("是", ((Button) confirm.findViewById(R.id.rightBtn)).getText().toString());
        // The right button closes the dialog and calls the listener once.
        confirm.findViewById(R.id.rightBtn).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, clicks[0]);

        MessageWithOneBtnDialog one = new MessageWithOneBtnDialog(activity, "已提交", "知道了");
        one.setOnClickListener(v -> clicks[0]++);
        one.show();
        assertEquals("已提交", ((TextView) one.findViewById(R.id.messageTxt)).getText().toString());
        one.findViewById(R.id.bottomBtn).performClick();
        assertEquals(2, clicks[0]);

        EditOneMessageDialog edit = new EditOneMessageDialog(activity, "备注", "请输入备注", "取消", "确定");
        edit.show();
        assertEquals("请输入备注", ((EditText) edit.findViewById(R.id.editMessage)).getHint().toString());
        edit.getRightBtn().performClick();
        assertFalse(edit.isShowing());

        final int[] range = new int[2];
        // The listener packs each date as yyyyMMdd: 2020, 3, 31 gives 2020*10000 + 300 + 31 =
        // 20200331.
        DoubleDatePickerDialog dates = new DoubleDatePickerDialog(activity,
                (v1, y1, m1, d1, v2, y2, m2, d2) -> {
                    range[0] = y1 * 10000 + m1 * 100 + d1;
                    range[1] = y2 * 10000 + m2 * 100 + d2;
                }, 2020, 4, 20);
        dates.show();
        // With no picker moved, the constructor's 2020, month index 4, day 20 comes back as an end
        // of 20200520 and a start three days earlier. Month index 4 is May, so the listener
        // receives the month one-based.
        pressOk(dates, range, 20200517, 20200520);

        // Across a month's end, a start before the end leaves the other picker where it is, whichever is moved.
        dates.show();
        // DatePicker months are zero-based: 2 is March and 3 is April.
        dates.getDatePickerStart().updateDate(2020, 2, 31);
        dates.getDatePickerEnd().updateDate(2020, 3, 1);
        pressOk(dates, range, 20200331, 20200401);
        dates.show();
        // The end picker keeps 1 April from the previous OK; moving the start to 30 and then 31
        // March must leave it there.
        dates.getDatePickerStart().updateDate(2020, 2, 30);
        dates.getDatePickerStart().updateDate(2020, 2, 31);
        pressOk(dates, range, 20200331, 20200401);
    }

    /** Presses the date dialog's OK and checks the range it handed over. */
    private static void pressOk(DoubleDatePickerDialog dates, int[] range, int start, int end) {
        // The positive button is OK; idle lets anything it posts run before the range is read.
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start, range[0]);
        assertEquals(end, range[1]);
    }
}
