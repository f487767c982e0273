/*
 * Sends a registration call to the registerUser.action endpoint without any screen. It carries the
 * given phone number, handle type "1" and the push client id from the push SDK. The outcome is not
 * reported back: both callbacks are empty and no loading style is requested, so callers cannot
 * tell whether it worked.
 */
package com.pelderio.smartvideophone.tianan.model.main;

import android.content.Context;

import com.pelderio.smartvideophone.tianan.config.net.SurveyUrl;
import com.pelderio.smartvideophone.tianan.model.main.request.RegisteruserRequestModel;
import com.igexin.sdk.PushManager;
import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.control.HandleControl;
import com.dalvitec.data.library.control.IDataBackListener;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

public class ChaKanHandel {
    /**
     * 查看注册
     */
    private static final String REGISTERUSER = "registerUser.action";

    public static void checkRegister(String phone, Context context){
        RegisteruserRequestModel mRequestModel = new RegisteruserRequestModel();
        mRequestModel.setPhoneNo(phone);
        mRequestModel.setHandleType("1");
        // The client id comes from the application-wide context, not from the context argument, so
        // every caller gets the same value.
        String cid = PushManager.getInstance().getClientid(DataApplication.getContext());
        mRequestModel.setCid(cid);
        // The endpoint is the RegistInfonew base followed by the action name, the same URL
        // MainActivity builds for its own registration.
        HandleControl.getInstance().sendRequest(SurveyUrl.RegistInfonew + REGISTERUSER,
                mRequestModel, BaseResponse.class,
                null,
                new IDataBackListener() {
                    // Success and failure are both ignored, so nothing here records that the user
                    // is registered.
                    @Override
                    public void onSuccess(BaseRequest request, BaseResponse response) {
                    }

                    @Override
                    public void onFail(BaseRequest request) {

                    }
                },
                LoadingStyle.NOTHING, null);


    }
}
