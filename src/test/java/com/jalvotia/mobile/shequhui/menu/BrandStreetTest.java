/*
 * Opens the brand screen, ManagementFeeActivity, directly without logging in, and checks that the
 * grid's fifth tile, a map keyed by "itemname", carries the label "装修".
 */
package com.jalvotia.mobile.shequhui.menu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.jalvotia.mobile.shequhui.AppTest;
import com.jalvotia.mobile.shequhui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class BrandStreetTest extends AppTest {

	@Test
	public void theFitmentTileIsLabelledFitment() {
		ManagementFeeActivity brands = start(new Intent(RuntimeEnvironment.getApplication(), ManagementFeeActivity.class));
		GridView grid = (GridView) brands.findViewById(R.id.gridview_brand);
		assertEquals("装修", ((Map<?, ?>) grid.getAdapter().getItem(4)).get("itemname"));
	}
}
