/*
 * Reads, creates, updates and deletes LitePal rows of a case model keyed by case number plus loss
 * item UUID, with image rows linked to it through the danZhengCaseModel_id column. Lookups take
 * the first matching row. When a row is found, its image list is loaded in a second query and
 * attached before the row is returned.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.dbControl;

import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengCaseModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengImageModel;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DanZhengDb {

    /**
     * Returns null when nothing matches, whereas checkDanZhengCaseModel creates the row instead.
     */
    public static DanZhengCaseModel getDanZhengCaseModel(String caseNo, String lossItemUuid) {
        List<DanZhengCaseModel> list = DataSupport.where("caseNo=? and lossItemUuid=?", caseNo
                , lossItemUuid).find(DanZhengCaseModel.class);
        if ((list == null || list.size() == 0)) {
            return null;
        }

        DanZhengCaseModel model = list.get(0);
        // The id is turned into a string by appending "" because the where arguments are strings.
        model.setDanZhengImageModels(DataSupport.where("danZhengCaseModel_id=?", model.getId() + "")
                .find(DanZhengImageModel.class));
        return model;
    }

    /**
     * Get-or-create: an existing row comes back with its images loaded, while a newly saved row
     * comes back without an image list set.
     */
    public static DanZhengCaseModel checkDanZhengCaseModel(String caseNo, String caseUuid, String lossItemUuid,
                                                           String licenseNo) {
        List<DanZhengCaseModel> list = DataSupport.where("caseNo=? and lossItemUuid=?", caseNo
                , lossItemUuid).find(DanZhengCaseModel.class);
        DanZhengCaseModel model;
        if (list != null && list.size() != 0) {
            model = list.get(0);
            model.setDanZhengImageModels(DataSupport.where("danZhengCaseModel_id=?", model.getId() + "")
                    .find(DanZhengImageModel.class));
        } else {
            model = new DanZhengCaseModel();
            model.setCaseNo(caseNo);
            model.setCaseUuid(caseUuid);
            model.setLossItemUuid(lossItemUuid);
            model.setLicenseNo(licenseNo);
            model.save();
        }
        return model;
    }

    /**
     * The id is the image row's primary key; an id with no row is ignored without error.
     */
    public static void upLoadedImage(long id) {
        DanZhengImageModel model = DanZhengImageModel.find(DanZhengImageModel.class, id);
        if (model == null) {
            return;
        }

        model.setUpLoaded(true);
        model.save();
    }

    public static void deleteByCaseNo(String caseNo, String lossItemUuid) {
        List<DanZhengCaseModel> list = DataSupport.where("caseNo=? and lossItemUuid=?", caseNo
                , lossItemUuid).find(DanZhengCaseModel.class);
        if (list != null && list.size() > 0) {
            // Only the first matching row is deleted; any further rows with the same key stay.
            DanZhengCaseModel model = list.get(0);
            model.delete();
        }
    }
}
