/*
 * Recognizes one preview frame with the native VLCardScan engine, keeps only card type 21, and
 * copies each recognized line's text and original position into a ResultData. After parsing, a
 * bitmap is obtained from a(frame, width, height). When that bitmap exists and a save directory is
 * given, the result also receives the rotation angle and the path of a timestamp-named JPEG in
 * that directory, and the bitmap is then recycled. A failed return code, an empty result or any
 * other card type gives null.
 */
package com.pelrofen.vlcardscansdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelrofen.nativelib.VLCardScan;

import java.io.File;
import java.util.Calendar;

public class BaseSDK extends SDK {

    protected ResultData recognize(byte[] frame, int width, int height, String saveDir) {

        VLCardScan.Result result = new VLCardScan.Result();

        int ret = VLCardScan.RecognizeCardPreview(frame, width, height, result);

        // Same gate as the ID-card path: only a positive code or exactly -7 continues.
        if (!(ret > 0 || ret == -7)) {
            return null;
        }

        if (result.isEmpty()) {
            return null;
        }

        // 仅处理行驶证
        if (result.getCardType() != 21) {
            return null;
        }

        // 解析识别结构到Data实体
        ResultData data = new ResultData();
        String value = null;
        int[] location = null;
        int valueNum = result.linesNum;

            for (int j = 0; j < valueNum; j++) {
                value = result.lineText[j];
                // The position is fetched for every line, including line types the switch ignores.
                location = result.getItemOriginalPos(result.lineType[j]);
                // There is no default branch, so unlisted line types leave their fields unset.
                switch (result.lineType[j]) {
                    case 5: // 住址
                        data.setAddress(value);
                        data.setAddressPos(location);
                        break;

                    case 6: // 发证日期
                        data.setIssueDate(value);
                        data.setIssueDatePos(location);
                        break;

                    case 37: // 车牌号码
                        data.setPlateNo(value);
                        data.setPlateNoPos(location);
                        break;

                    case 38: // 车辆类型
                        data.setType(value);
                        data.setTypePos(location);
                        break;

                    case 39: // 所有人
                        data.setOwner(value);
                        data.setOwnerPos(location);
                        break;

                    case 40: // 使用性质
                        data.setUseCharacter(value);
                        data.setUseCharacterPos(location);
                        break;

                    case 41: // 品牌型号
                        data.setModel(value);
                        data.setModelPos(location);
                        break;

                    case 42: // 车辆识别代号
                        data.setVin(value);
                        data.setVinPos(location);
                        break;

                    case 43: // 发动机号码
                        data.setEngineNo(value);
                        data.setEngineNoPos(location);
                        break;

                    case 44: // 注册日期
                        data.setRegisterDate(value);
                        data.setRegisterDatePos(location);
                        break;
                }
            }

            Bitmap trimBitmap = a(frame, width, height);
            // TextUtils.isEmpty treats null and "" alike; in either case the parsed fields are
            // returned without the angle or a file path.
            if (trimBitmap == null || TextUtils.isEmpty(saveDir)) {
                return data;
            }
            
            data.a(result.rotateAngle);
            
            String fileName = null;
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);//年
            int month = calendar.get(Calendar.MONTH) + 1;//月
            int day = calendar.get(Calendar.DAY_OF_MONTH);//日
            int hour = calendar.get(Calendar.HOUR_OF_DAY);//时
            int minute = calendar.get(Calendar.MINUTE);//分
            int second = calendar.get(Calendar.SECOND);//秒
            int millisecond = calendar.get(Calendar.MILLISECOND);//毫秒
            // Fields are joined with hyphens and no zero padding, so minute 7 appears as -7-, and
            // the month is shifted up from Calendar's zero-based value.
            fileName = new StringBuilder(year + "-" + month
                    + "-" + day
                    + "-" + hour + "-" + minute
                    + "-" + second + "-" + millisecond).append(".jpg").toString();
            File dir = new File(saveDir, fileName);
            String path = dir.getAbsolutePath();
            a(saveDir, fileName, trimBitmap);
            data.a(path);
            // Recycling comes last, after the bitmap was passed to a, because a recycled bitmap
            // can no longer be read.
            trimBitmap.recycle();
            return data;
    }

}
