/*
 * A two-state toggle button. Each call to checkOneAndTwoState flips between STATE_ONE and
 * STATE_TWO and restyles the text colour and background to match. An optional ImageView, attached
 * with setImageView, is hidden in STATE_ONE and shown in STATE_TWO, with its image picked from the
 * part code passed on that toggle. The button starts in STATE_ONE but checkState runs only on a
 * toggle, so until the first toggle it keeps the look given by its layout.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelderio.smartvideophone.tianan.R;

public class CarCheckBtn extends Button {
    private static final String STATE_TWO = "STATE_TWO";
    private static final String STATE_ONE = "STATE_ONE";
    /**
     * Only ever set to one of the two constants above, so the null guards in checkState and
     * checkOneAndTwoState do not fire for a constructed button.
     */
    private String state;
    private ImageView imageView;
    /**
     * Code passed in on the latest toggle; it is read only in STATE_TWO to choose the overlay
     * image.
     */
    private String part;

    public CarCheckBtn(Context context) {
        super(context);
        state = STATE_ONE;
    }

    public CarCheckBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = STATE_ONE;
    }

    public CarCheckBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = STATE_ONE;
    }

    /**
     * STATE_TWO swaps the overlay image only for the codes "01" to "13", so a null or unlisted
     * code shows the overlay with whatever image it held before.
     */
    private void checkState() {
        if (state == null) {
            return;
        }
        switch (state) {
            case STATE_ONE:
                setTextColor(Color.parseColor("#0E8DAB"));
                setBackgroundResource(R.drawable.car_check_state_one);
                if (imageView != null) {
                    imageView.setVisibility(View.INVISIBLE);
                }
                break;
            case STATE_TWO:
                setTextColor(Color.parseColor("#CC0C0C"));
                setBackgroundResource(R.drawable.car_check_state_two);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    if (part != null) {
                        // The codes do not map to images in numeric order. For example, "03" shows
                        // car_place_10 and "07" shows car_place_01, so check this table when
                        // adding a code.
                        switch (part) {
                            case "01":
                                imageView.setImageResource(R.mipmap.car_place_05);
                                break;
                            case "02":
                                imageView.setImageResource(R.mipmap.car_place_12);
                                break;
                            case "03":
                                imageView.setImageResource(R.mipmap.car_place_10);
                                break;
                            case "04":
                                imageView.setImageResource(R.mipmap.car_place_04);
                                break;
                            case "05":
                                imageView.setImageResource(R.mipmap.car_place_13);
                                break;
                            case "06":
                                imageView.setImageResource(R.mipmap.car_place_11);
                                break;
                            case "07":
                                imageView.setImageResource(R.mipmap.car_place_01);
                                break;
                            case "08":
                                imageView.setImageResource(R.mipmap.car_place_03);
                                break;
                            case "09":
                                imageView.setImageResource(R.mipmap.car_place_07);
                                break;
                            case "10":
                                imageView.setImageResource(R.mipmap.car_place_09);
                                break;
                            case "11":
                                imageView.setImageResource(R.mipmap.car_place_02);
                                break;
                            case "12":
                                imageView.setImageResource(R.mipmap.car_place_06);
                                break;
                            case "13":
                                imageView.setImageResource(R.mipmap.car_place_08);
                                break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true when the button has just entered STATE_TWO. On a new button the first call goes
     * from ONE to TWO and returns true, and the next call returns false. Part is stored on every
     * call, including the one back to STATE_ONE, where it is not shown.
     */
    public boolean checkOneAndTwoState(String part) {
        if (state == null) {
            return false;
        }
        switch (state) {
            case STATE_ONE:
                state = STATE_TWO;
                break;
            case STATE_TWO:
                state = STATE_ONE;
                break;
        }
        this.part = part;
        checkState();
        return state != STATE_ONE;
    }

    /**
     * Without an image view, checkState still restyles the button and skips the overlay. A newly
     * attached view is only updated on the next toggle.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
