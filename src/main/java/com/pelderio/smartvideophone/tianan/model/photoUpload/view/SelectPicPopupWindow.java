/*
 * Popup for picking a photo source: it inflates popupwindow_selectpicpopupwindow and dismisses
 * itself on cancel. Clicks on the take-picture and album buttons go to the one listener the caller
 * passes, which tells them apart by the clicked view and must dismiss the popup itself.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pelderio.smartvideophone.tianan.R;

public class SelectPicPopupWindow extends PopupWindow {
    private Button picPopupWindow_takepic, picPopupWindow_photoAlbum, picPopupWindow_cancel;
    private View view;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // Inflate the popup layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root drops the size params of the layout's root; setHeight and setWidth below
        // decide the size.
        view = inflater.inflate(R.layout.popupwindow_selectpicpopupwindow, null);
        setContentView(view);
        picPopupWindow_cancel = (Button) view.findViewById(R.id.PicPopupWindow_cancel);
        picPopupWindow_photoAlbum = (Button) view.findViewById(R.id.PicPopupWindow_photoAlbum);
        picPopupWindow_takepic = (Button) view.findViewById(R.id.PicPopupWindow_takepic);
        picPopupWindow_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicPopupWindow.this.dismiss();
            }
        });
        picPopupWindow_photoAlbum.setOnClickListener(itemsOnClick);
        picPopupWindow_takepic.setOnClickListener(itemsOnClick);
        // Colour 0 is fully transparent, so only the inflated layout shows.
        this.setBackgroundDrawable(new ColorDrawable(0));
        // 400 is in pixels, so the on-screen height varies with screen density.
        this.setHeight(400);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

    }
}
