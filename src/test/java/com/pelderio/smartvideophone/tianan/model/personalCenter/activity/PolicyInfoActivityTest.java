/*
 * Checks the policy list and the policy details screens for the default user of mainScreen(). The
 * list must reach two items. Each row's two text lines are joined and the results sorted, so the
 * check does not depend on the order the server returns. Clicking the row of the first policy
 * number opens its details. The test then reads the policy number, the company and the expandable
 * risk groups, and expands the first group to find the risk name and its amounts.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.mainScreen;
import static testsupport.Screens.next;
import static testsupport.Screens.row;
import static testsupport.Screens.showTab;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;
import static testsupport.Screens.withText;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ReplacementServer;
import testsupport.Wait;

/**
 * 保单信息: the policies of the user's cars, and a policy's details with its insurer, risks and
 * amounts.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyInfoActivityTest {

    @Test
    public void theUsersPoliciesAreListedAndOneShowsItsRisksAndAmounts() throws Exception {
        ReplacementServer.start(80);
        MainActivity main = mainScreen();
        tap(showTab(main, 2).getView().findViewById(R.id.policy_info_rela));
        PolicyInfoActivity policies = next(main, PolicyInfoActivity.class);
        RecyclerView list = policies.findViewById(R.id.listview);
        // The adapter is filled after the server answers, so rows are read only once it holds both
        // items.
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(text(row(list, i), android.R.id.text1) + " " + text(row(list, i), android.R.id.text2));
        }
        // A null comparator sorts by the Strings' natural order, so the expected list is written
        // in that order.
        shown.sort(null);
        assertEquals(List.of("PDAA202431000000000001 沪A12345 大众朗逸", "PDAA202431000000000002 沪B67890 别克英朗"), shown);

        ((View) withText(list, "PDAA202431000000000001").getParent()).performClick();
        Activity details = next(policies, PolicyDetailsActivity.class);
        // Details views are looked up under the content view, and only after the policy number
        // appears, because that is when the server's data has arrived.
        Wait.until(() -> "PDAA202431000000000001".equals(text(details.findViewById(android.R.id.content), R.id.policydetails_policyNo)));
        assertEquals("天安财产保险股份有限公司上海分公司", text(details.findViewById(android.R.id.content), R.id.policydetails_companyName));
        ExpandableListView risks = details.findViewById(R.id.exListView);
        assertEquals(2, risks.getExpandableListAdapter().getGroupCount());
        risks.expandGroup(0);
        // Expanding a group only schedules its children. Advancing the main looper by 100 ms lets
        // them be laid out before withText searches them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(withText(risks, "险别:机动车损失保险"));
        assertNotNull(withText(risks, "保金:150000;保费:2100"));
    }
}
