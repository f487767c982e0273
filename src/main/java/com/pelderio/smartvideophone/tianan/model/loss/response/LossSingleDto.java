/*
 * Serializable bundle for one loss: a main record with totals and vehicle details, plus separate
 * lists of fit, repair and accessory entries. LossmentDetailsAdapter passes it whole as an Intent
 * extra, so every object it holds must also be Serializable.
 */
package com.pelderio.smartvideophone.tianan.model.loss.response;

import java.io.Serializable;
import java.util.List;

public class LossSingleDto implements Serializable {
    private MobileLossMainDto prpmLossMain;
    private List<MobileLossFitDto> prpmLossFitList;
    /**
     * The three lists are set independently; nothing here keeps them consistent with the sums held
     * in prpmLossMain.
     */
    private List<MobileLossRepairDto> prpmLossRepair;
    private List<MobileLossAccessoryDto> lossAccessoryList;

    public List<MobileLossRepairDto> getPrpmLossRepair() {
        return prpmLossRepair;
    }

    public void setPrpmLossRepair(List<MobileLossRepairDto> prpmLossRepair) {
        this.prpmLossRepair = prpmLossRepair;
    }

    public List<MobileLossAccessoryDto> getLossAccessoryList() {
        return lossAccessoryList;
    }

    public void setLossAccessoryList(List<MobileLossAccessoryDto> lossAccessoryList) {
        this.lossAccessoryList = lossAccessoryList;
    }

    public List<MobileLossFitDto> getPrpmLossFitList() {
        return prpmLossFitList;
    }

    public void setPrpmLossFitList(List<MobileLossFitDto> prpmLossFitList) {
        this.prpmLossFitList = prpmLossFitList;
    }

    public MobileLossMainDto getPrpmLossMain() {
        return prpmLossMain;
    }

    public void setPrpmLossMain(MobileLossMainDto prpmLossMain) {
        this.prpmLossMain = prpmLossMain;
    }
}
