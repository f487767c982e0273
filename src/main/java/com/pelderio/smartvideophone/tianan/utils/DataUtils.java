/*
 * Converts between numeric codes and Chinese display labels for case statuses, push message types,
 * vehicle photo parts and video call states, and reads the selected case number from the config
 * preferences. Each lookup returns null for a code or label it does not list.
 */
package com.pelderio.smartvideophone.tianan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUtils {

    /**
     * Covers codes 0 to 8; a null Integer throws NullPointerException when the switch unboxes it.
     */
    public String code2Status(Integer integer) {
        switch (integer) {
            case 0:
                return "待处理";
            case 1:
                return "连线成功";
            case 2:
                return "取证完成";
            case 3:
                return "申请改派";
            case 4:
                return "改派完成";
            case 5:
                return "取证前注销";
            case 6:
                return "取证后注销 ";
            case 7:
                return "上传中";
            case 8:
                return "上传完成";
            default:
                break;
        }
        return null;
    }

    /**
     * Covers codes 1 to 6; code 0 and any other value give null, and null input fails on unboxing
     * as in code2Status.
     */
    public String messagecode2Status(Integer integer) {
        switch (integer) {
            case 1:
                return "报案推送";
            case 2:
                return "视频完成推送";
            case 3:
                return "核损完成推送";
            case 4:
                return "单证补传推送";
            case 5:
                return "案件已改派 ";
            case 6:
                return "案件转人工推送";
            default:
                break;
        }
        return null;
    }


    //部位名称转成编号
    public String ImageType2code(String imageType) {

        // Names must match exactly, and a null name throws NullPointerException from equals; the
        // 17 names map to "1" to "17", the inverse of code2ImageType.
        if (imageType.equals("引擎盖")) {
            return "1";
        } else if (imageType.equals("左前车门")) {
            return "2";
        } else if (imageType.equals("左后车门")) {
            return "3";
        } else if (imageType.equals("前保险杠")) {
            return "4";
        } else if (imageType.equals("左前翼子板")) {
            return "5";
        } else if (imageType.equals("左后翼子板")) {
            return "6";
        } else if (imageType.equals("车顶")) {
            return "7";
        } else if (imageType.equals("后备箱盖")) {
            return "8";
        } else if (imageType.equals("右后翼子板")) {
            return "9";
        } else if (imageType.equals("右前翼子板")) {
            return "10";
        } else if (imageType.equals("后保险杠")) {
            return "11";
        } else if (imageType.equals("右后车门")) {
            return "12";
        } else if (imageType.equals("右前车门")) {
            return "13";
        }else if (imageType.equals("45度全景图")) {
            return "14";
        }else if (imageType.equals("车架号")) {
            return "15";
        }else if (imageType.equals("视频")) {
            return "16";
        }else if (imageType.equals("理赔资料")) {
            return "17";
        }
        return null;
    }

    //编号转成部位名称
    public String code2ImageType(String code) {
        // Mirrors ImageType2code for "1" to "17", so a name turned into a code and back comes out
        // unchanged.
        if (code.equals("1")) {
            return "引擎盖";
        } else if (code.equals("2")) {
            return "左前车门";
        } else if (code.equals("3")) {
            return "左后车门";
        } else if (code.equals("4")) {
            return "前保险杠";
        } else if (code.equals("5")) {
            return "左前翼子板";
        } else if (code.equals("6")) {
            return "左后翼子板";
        } else if (code.equals("7")) {
            return "车顶";
        } else if (code.equals("8")) {
            return "后备箱盖";
        } else if (code.equals("9")) {
            return "右后翼子板";
        } else if (code.equals("10")) {
            return "右前翼子板";
        } else if (code.equals("11")) {
            return "后保险杠";
        } else if (code.equals("12")) {
            return "右后车门";
        } else if (code.equals("13")) {
            return "右前车门";
        }else if (code.equals("14")) {
            return "45度全景图";
        }else if (code.equals("15")) {
            return "车架号";
        }else if (code.equals("16")) {
            return "视频";
        }else if (code.equals("17")) {
            return "理赔资料";
        }
        return null;
    }


    /**
     * 获取选中案件号的registNo
     */
    public String getSelectCaseNo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // Key caseNumber in the private config file; an empty string comes back when no case
        // number was saved.
        String registNo = sp.getString("caseNumber", "");
        return registNo;
    }
    
    /**
     * Only 91 and 99 have labels; every other status gives null, so callers must handle null
     * before display.
     */
    public static String videoStatuToName(int status) {
		String statuName = null;
		switch (status) {
		case 91:
			statuName = "连接失败";
			break;
		case 99:
			statuName = "连线中";
			break;
		default:
			break;
		}
		return statuName;
	}
}
