/*
 * Loads and creates LitePal rows that group a case's images and videos, filtered by case number
 * and platform, and for the personal-injury platform also by loss item UUID. Each group row is a
 * parent: after finding groups, the methods run one more query per group on the
 * casePartImageDbModel_id or casePartVideoDbModel_id column and attach the children with setList.
 * Lists of image groups are sorted with this class as the Comparator, which orders groups by a
 * fixed position per image type. The checkExit methods are get-or-create calls that return the
 * first matching row or save a new one built from their arguments.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.dbControl;

import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartImageDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CasePartVideoDbModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.CaseVideoDbModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ServiceDbControl implements Comparator<CasePartImageDbModel> {

    /**
     * Returns null only when the query itself gives null; no match yields an empty list. Loading
     * children costs one query per group, so n groups take n + 1 queries in all.
     */
    public static List<CasePartImageDbModel> getPartData(String caseNo, String platform) {
        List<CasePartImageDbModel> list = DataSupport.where("caseNo=? and platform=?", caseNo, platform)
                .find(CasePartImageDbModel.class);
        if (list == null) {
            return null;
        }
        // A fresh comparator per call works because compare keeps no state and reads only each
        // row's imageType.
        Collections.sort(list, new ServiceDbControl());
        for (CasePartImageDbModel model : list) {
            model.setList(DataSupport.where("casePartImageDbModel_id=?", model.getId() + "")
                    .find(CaseImageDbModel.class));
        }
        return list;
    }

    //根据imageType查询
    public static CasePartImageDbModel getPartData(String caseNo, String lossItemUuid, String platform, String imageType) {
        // Matches on all four keys and returns the first group with its images, or null when none
        // match.
        List<CasePartImageDbModel> list = DataSupport.where("caseNo = ? and lossItemUuid=? and imageType=? and platform=?", caseNo, lossItemUuid, imageType, platform)
                .find(CasePartImageDbModel.class);
        if (list == null) {
            return null;
        }
        CasePartImageDbModel model = null;
        if (list != null && list.size() != 0) {
            model = list.get(0);
            model.setList(DataSupport.where("casePartImageDbModel_id=?", model.getId() + "")
                    .find(CaseImageDbModel.class));
        }
        return model;
    }

    /**
     * Same as the two-argument getPartData but narrowed to one loss item, for rows saved with a
     * lossItemUuid, such as those created by checkExitDataForPersonInjury.
     */
    public static List<CasePartImageDbModel> getPartDataForPersonInjury(String caseNo, String lossItemUuid, String platform) {
        List<CasePartImageDbModel> list = DataSupport.where("caseNo=? and lossItemUuid=? and platform=?", caseNo, lossItemUuid, platform)
                .find(CasePartImageDbModel.class);
        if (list == null) {
            return null;
        }
        Collections.sort(list, new ServiceDbControl());
        for (CasePartImageDbModel model : list) {
            model.setList(DataSupport.where("casePartImageDbModel_id=?", model.getId() + "")
                    .find(CaseImageDbModel.class));
        }
        return list;
    }


    /**
     * Returns only groups saved with show set to "1"; within this class that flag is set only by
     * checkExitDataForPersonInjury, for image type "12".
     */
    public static List<CasePartImageDbModel> getPartDataByShow(String caseNo, String platform) {
        List<CasePartImageDbModel> list = DataSupport.where("caseNo = ? and show = ? and platform=?", caseNo, "1", platform)
                .find(CasePartImageDbModel.class);
        if (list == null) {
            return null;
        }
        Collections.sort(list, new ServiceDbControl());
        for (CasePartImageDbModel model : list) {
            model.setList(DataSupport.where("casePartImageDbModel_id=?", model.getId() + "")
                    .find(CaseImageDbModel.class));
        }
        return list;
    }

    public static List<CasePartImageDbModel> getPartDataByShowForPersonInjury(String caseNo, String lossItemUuid, String platform) {
        // Combines the loss item filter with the show = "1" filter, so a personal-injury group of
        // type "12" created in this class is included.
        List<CasePartImageDbModel> list = DataSupport.where("caseNo = ? and lossItemUuid=? and show = ? and platform=?", caseNo, lossItemUuid, "1", platform)
                .find(CasePartImageDbModel.class);
        if (list == null) {
            return null;
        }
        Collections.sort(list, new ServiceDbControl());
        for (CasePartImageDbModel model : list) {
            model.setList(DataSupport.where("casePartImageDbModel_id=?", model.getId() + "")
                    .find(CaseImageDbModel.class));
        }
        return list;
    }


    public static CasePartImageDbModel checkExitData(String caseNo, String caseUuid, String licenseNo, String imageType,
                                                     String platform) {
        // Keyed on caseNo, imageType and platform only, so caseUuid and licenseNo are written just
        // when a new row is created. An existing row comes back without its image list loaded.
        List<CasePartImageDbModel> list = DataSupport.where("caseNo=? and imageType=? and platform=?", caseNo,
                imageType, platform)
                .find(CasePartImageDbModel.class);
        CasePartImageDbModel model;
        if (list != null && list.size() != 0) {
            model = list.get(0);
        } else {
            model = new CasePartImageDbModel();
            model.setImageType(imageType);
            model.setCaseNo(caseNo);
            model.setCaseUuid(caseUuid);
            model.setLicenseNo(licenseNo);
            model.setPlatform(platform);
            model.save();
        }
        return model;
    }

    public static CasePartImageDbModel checkExitDataForPersonInjury(String caseNo, String caseUuid, String lossItemUuid, String imageType,
                                                                    String licenseNo) {
        // The platform is fixed to "PLATFORM_PERSONAL_INJURY" for both the lookup and the new row,
        // so callers pass no platform.
        List<CasePartImageDbModel> list = DataSupport.where("caseNo=? and lossItemUuid=? and imageType=? and platform=?", caseNo,lossItemUuid,
                imageType, "PLATFORM_PERSONAL_INJURY")
                .find(CasePartImageDbModel.class);
        CasePartImageDbModel model;
        if (list != null && list.size() != 0) {
            model = list.get(0);
        } else {
            model = new CasePartImageDbModel();
            model.setImageType(imageType);
            model.setCaseNo(caseNo);
            model.setCaseUuid(caseUuid);
            model.setLicenseNo(licenseNo);
            model.setLossItemUuid(lossItemUuid);
            model.setPlatform("PLATFORM_PERSONAL_INJURY");
            // Example: a new group of type "12" is saved with show "1" and so appears in
            // getPartDataByShowForPersonInjury, whereas any other type is saved without setting
            // show.
            if ("12".equals(imageType)) {
                model.setShow("1");
            }
            model.save();
        }
        return model;
    }

    public static CasePartVideoDbModel checkExitDataForVideoForPersonInjury(String caseNo, String caseUuid, String lossItemUuid, String licenseNo) {
        // One video group per case, loss item and personal-injury platform; a found row gets its
        // videos attached, and a new one comes back with no list set.
        List<CasePartVideoDbModel> list = DataSupport.where("caseNo=? and lossItemUuid=? and platform=?", caseNo,lossItemUuid,
                "PLATFORM_PERSONAL_INJURY")
                .find(CasePartVideoDbModel.class);
        CasePartVideoDbModel model;
        if (list != null && list.size() != 0) {
            model = list.get(0);
            model.setList(DataSupport.where("casePartVideoDbModel_id=?", model.getId() + "")
                    .find(CaseVideoDbModel.class));
        } else {
            model = new CasePartVideoDbModel();
            model.setCaseNo(caseNo);
            model.setCaseUuid(caseUuid);
            model.setLicenseNo(licenseNo);
            model.setLossItemUuid(lossItemUuid);
            model.setPlatform("PLATFORM_PERSONAL_INJURY");
            model.save();
        }
        return model;
    }


    public static CasePartVideoDbModel checkExitDataForVideo(String caseNo, String caseUuid, String licenseNo, String platform) {
        // The same get-or-create for the general case, keyed on caseNo and platform without a loss
        // item.
        List<CasePartVideoDbModel> list = DataSupport.where("caseNo=? and platform=?", caseNo, platform)
                .find(CasePartVideoDbModel.class);
        CasePartVideoDbModel model;
        if (list != null && list.size() != 0) {
            model = list.get(0);
            model.setList(DataSupport.where("casePartVideoDbModel_id=?", model.getId() + "")
                    .find(CaseVideoDbModel.class));
        } else {
            model = new CasePartVideoDbModel();
            model.setCaseNo(caseNo);
            model.setCaseUuid(caseUuid);
            model.setLicenseNo(licenseNo);
            model.setPlatform(platform);
            model.save();
        }
        return model;
    }

    @Override
    public int compare(CasePartImageDbModel o1, CasePartImageDbModel o2) {
        // Maps both groups to positions and lets fixCompare overrule plain numeric order first.
        // Example: types "14" and "12" map to 1 and 3, giving -1, so "14" sorts first; types "22"
        // and "28" map to 22 and 28, and fixCompare returns 1, so "28" comes before "22" despite
        // its larger number.
        int a1 = checkPosition(o1);
        int a2 = checkPosition(o2);
        if (fixCompare(a1, a2) != 0) {
            return fixCompare(a1, a2);
        }
        // Plain ascending order of positions, used once fixCompare has no preference.
        if (a1 > a2) {
            return 1;
        } else if (a1 < a2) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * No show filter is applied here, despite the name: it returns the first video group for the
     * case and platform with its videos, or null, and never creates one.
     */
    public static CasePartVideoDbModel getPartVideoDataByShow(String caseNo, String platform) {
        List<CasePartVideoDbModel> list = DataSupport.where("caseNo=? and platform=?", caseNo, platform)
                .find(CasePartVideoDbModel.class);
        if (list != null && list.size() != 0) {
            CasePartVideoDbModel model = list.get(0);
            model.setList(DataSupport.where("casePartVideoDbModel_id=?", model.getId() + "")
                    .find(CaseVideoDbModel.class));
            return model;
        }
        return null;
    }

    public static CasePartVideoDbModel getPartVideoDataByShow(String caseNo, String lossItemUuid, String platform) {
        // Loss-item version of the lookup above; it is also read-only and returns null when
        // nothing matches.
        List<CasePartVideoDbModel> list = DataSupport.where("caseNo=? and lossItemUuid=? and platform=?", caseNo,
                lossItemUuid,platform)
                .find(CasePartVideoDbModel.class);
        if (list != null && list.size() != 0) {
            CasePartVideoDbModel model = list.get(0);
            model.setList(DataSupport.where("casePartVideoDbModel_id=?", model.getId() + "")
                    .find(CaseVideoDbModel.class));
            return model;
        }
        return null;
    }

    // sort position for each image type; unknown types go first
    private static int checkPosition(CasePartImageDbModel model) {
        // Most positions equal the type's own number, but types "01" to "15" are reordered, e.g.
        // "14" → 1, "15" → 2, "12" → 3, "01" → 5, "03" → 14. A type not listed, such as "18" or
        // "26", falls to the default. A null imageType makes this switch throw
        // NullPointerException, so every sorted row needs one.
        switch (model.getImageType()) {
            case "01":
                return 5;
            case "02":
                return 13;
            case "03":
                return 14;
            case "04":
                return 8;
            case "05":
                return 10;
            case "06":
                return 11;
            case "07":
                return 9;
            case "08":
                return 12;
            case "09":
                return 6;
            case "10":
                return 7;
            case "11":
                return 15;
            case "12":
                return 3;
            case "13":
                return 4;
            case "14":
                return 1;
            case "15":
                return 2;
            case "16":
                return 16;
            case "17":
                return 17;
            case "42":
                return 42;
            case "19":
                return 19;
            case "20":
                return 20;
            case "21":
                return 21;
            case "22":
                return 22;
            case "23":
                return 23;
            case "24":
                return 24;
            case "25":
                return 25;
            case "27":
                return 27;
            case "28":
                return 28;
            default:
                return 0;
        }
    }

    public static void deleteByCaseNo(String caseNo, String lossItemUuid) {
        // Removes every personal-injury video group and image group for the case and loss item,
        // videos first; rows of other platforms for the same case stay.
        List<CasePartVideoDbModel> listVideo = DataSupport.where("caseNo=? and lossItemUuid=? and platform=?", caseNo, lossItemUuid,
                "PLATFORM_PERSONAL_INJURY").find(CasePartVideoDbModel.class);
        if (listVideo != null && listVideo.size() > 0) {
            for (CasePartVideoDbModel model : listVideo) {
                model.delete();
            }
        }

        List<CasePartImageDbModel> listImage = DataSupport.where("caseNo=? and lossItemUuid=? and platform=?", caseNo, lossItemUuid,
                "PLATFORM_PERSONAL_INJURY").find(CasePartImageDbModel.class);
        if (listImage != null && listImage.size() > 0) {
            for (CasePartImageDbModel model : listImage) {
                model.delete();
            }
        }
    }

    // position 28 sorts ahead of any position above 21
    private int fixCompare(int a1, int a2) {
        // Example: a1 = 28 and a2 = 25 return -1, so type "28" comes before "25". When neither
        // side is 28, or the other side is 21 or below, it returns 0 and compare falls back to
        // numeric order.
        if (a1 == 28 && a2 > 21) {
            return -1;
        }
        if (a2 == 28 && a1 > 21) {
            return 1;
        }
        return 0;
    }
}
