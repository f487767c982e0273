/*
 * Tests DanZhengDb against LitePal storage under Robolectric. checkDanZhengCaseModel returns the
 * stored case for a case number, user, third key and plate, or creates one when none matches.
 * Images join a case through setDanZhengCaseModel and save. getDanZhengCaseModel, upLoadedImage
 * and deleteByCaseNo then read, mark and remove rows by case number and that third key.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.dbControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengCaseModel;
import com.pelderio.smartvideophone.tianan.model.caselist.response.DanZhengImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rows kept through LitePal as the case screens keep them: saved, found by where(...), linked
 * and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DanZhengDbTest {

    @Test
    public void aCaseIsSavedFoundWithItsImagesAndDeleted() {
        // Two calls that differ only in the third argument give two separate rows, so that
        // argument is part of the lookup.
        DanZhengCaseModel created = DanZhengDb.checkDanZhengCaseModel("C1", "U1", "L1", "京A12345");
        DanZhengCaseModel other = DanZhengDb.checkDanZhengCaseModel("C1", "U1", "L2", "京A12345");
        DanZhengImageModel image = new DanZhengImageModel();
        image.setDanZhengCaseModel(created);
        image.setDataPath("/sdcard/a.jpg");
        image.save();

        // Called again with L1, the check returns the first row rather than creating a third one.
        DanZhengCaseModel found = DanZhengDb.checkDanZhengCaseModel("C1", "U1", "L1", "京A12345");
        assertEquals(created.getId(), found.getId());
        assertTrue(found.getId() != other.getId());
        assertEquals(1, found.getDanZhengImageModels().size());
        assertEquals("/sdcard/a.jpg", found.getDanZhengImageModels().get(0).getDataPath());
        // The L2 case of the same case number has no images, so images belong to a case row, not
        // to a case number.
        assertEquals(0, DanZhengDb.getDanZhengCaseModel("C1", "L2").getDanZhengImageModels().size());

        // The image is marked by its own id, and the change shows when the case is read again.
        DanZhengDb.upLoadedImage(image.getId());
        assertTrue(DanZhengDb.getDanZhengCaseModel("C1", "L1").getDanZhengImageModels().get(0).isUpLoaded());

        // Deleting by C1 and L1 removes only that row; the L2 case of the same case number stays.
        DanZhengDb.deleteByCaseNo("C1", "L1");
        assertNull(DanZhengDb.getDanZhengCaseModel("C1", "L1"));
        assertNotNull(DanZhengDb.getDanZhengCaseModel("C1", "L2"));
    }
}
