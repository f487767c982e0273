/*
 * Runs one camera preview frame through the native IDCardScan recognizer and turns the result into
 * a RecogData. The native return code and an emptiness check decide whether parsing happens at
 * all. The card type then picks which line types are read: the front takes number, name, sex,
 * ethnicity, birthday and address, and the back takes validity and issuing authority. Both sides
 * also attach a trimmed photo from getTrimedPhoto, and a failure or an unhandled card type gives
 * null.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;

import com.pelrofen.nativelib.IDCardScan;

public class BaseSDK extends SDK {

    protected RecogData recognize(byte[] frame, int width, int height) {

        IDCardScan.Result result = new IDCardScan.Result();

        int ret = IDCardScan.RecognizeCardPreview(frame, width, height, result);

        // Only a positive code or exactly -7 lets parsing go on; for example 0 or -1 returns null
        // at once.
        if (!(ret > 0 || ret == -7)) {
            return null;
        }

        if (result.isEmpty()) {
            return null;
        }

        // 解析识别结构到Data实体
        RecogData data = new RecogData();
        String value = null;

        switch (result.getCardType()) {
            case 0: // 正面
                data.setIsFront(true);
                // The front loop is bounded by linesNum, so entries of lineType and lineText past
                // that count are ignored.
                int valueNum = result.linesNum;
                for (int j = 0; j < valueNum; j++) {
                    value = result.lineText[j];
                    switch (result.lineType[j]) {

                        case 0:
                            // 识别身份证号码
                            data.setId(value);
                            break;

                        case 1:
                            // 识别姓名
                            data.setName(value);
                            break;

                        case 2:
                            // 识别性别
                            data.setSex(value);
                            break;

                        case 3:
                            // 识别民族
                            data.setNational(value);
                            break;

                        case 4:
                            // 识别生日
                            data.setBirthday(value);
                            break;

                        case 5:
                            // 识别地址
                            data.setAddress(value);
                            break;

                        default:
                            break;
                    }
                }

                // 裁边
                Bitmap trimPhoto = getTrimedPhoto(frame, width, height, result);
                // A null trimmed photo is skipped, leaving trimPhoto at its null default.
                if (trimPhoto != null) {
                    data.setTrimPhoto(trimPhoto);
                }
                return data;
            case 2: // 反面
                data.setIsFront(false);
                // The back loop is bounded by the length of the lineType array rather than
                // linesNum, so lineText must hold at least as many entries.
                valueNum = result.lineType.length;
                for (int j = 0; j < valueNum; j++) {
                    value = result.lineText[j];
                    switch (result.lineType[j]) {

                        case 7:
                            // 有效日期
                            data.setValidity(value);
                            break;

                        case 14:
                            // 签发机关
                            data.setIssueauthority(value);
                            break;
                        default:
                            break;
                    }
                }

                // 裁边
                data.setTrimPhoto(getTrimedPhoto(frame, width, height, result));

                return data;
        }

        // Card types other than 0 and 2 fall out of the switch and give null, even when lines were
        // recognized.
        return null;
    }

}
