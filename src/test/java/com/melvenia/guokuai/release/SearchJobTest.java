/*
 * Drives SearchActivity, whose fragments each show a history flow, flText, and a hot-keyword flow,
 * flHot. It checks the ResourceActivity intent a search starts and the history stored under
 * search_key_list through SpUtils. tags reads the keyword each flow child carries as its tag, and
 * page picks a fragment by its index in the fragment manager.
 */
package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.main.activity.SearchActivity;
import com.melvenia.guokuai.main.fragment.SearchFragment;
import com.melvenia.guokuai.resource.activity.ResourceActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import app.util.SpUtils;

/** Searching with history and hot keywords. */
public class SearchJobTest extends JobTest {

    static List<String> tags(ViewGroup flow) {
        List<String> out = new ArrayList<>();
        // getTag().toString() throws a NullPointerException for a child without a tag.
        for (int i = 0; i < flow.getChildCount(); i++) out.add(flow.getChildAt(i).getTag().toString());
        return out;
    }

    static SearchFragment page(SearchActivity search, int index) {
        return (SearchFragment) search.getSupportFragmentManager().getFragments().get(index);
    }

    @Test
    public void searchesATypedOrHotKeywordAndKeepsTheHistory() {
        // Clearing the cached hot keywords makes the screen load them again; the server serves
        // three.
        CommonUtils.hotKeywords = null;
        SearchActivity search = launch(SearchActivity.class);
        await(() -> page(search, 0).flHot.getChildCount() == 3);
        assertEquals(List.of("iPhone 13", "华为", "256G"), tags(page(search, 0).flHot));

        // The surrounding spaces of " 苹果 " are trimmed, so the started intent carries "苹果".
        type(search, R.id.cedt_key, " 苹果 ");
        Intent results = clickStarts(search, R.id.tv_search, ResourceActivity.class);
        // A search from the default tab starts type 2; after rl_buying is selected the type is 1.
        assertEquals(2, results.getIntExtra("type", 0));
        assertEquals("苹果", results.getStringExtra("keyword"));
        // Starting a search finishes the search screen.
        assertTrue(search.isFinishing());

        SearchActivity again = launch(SearchActivity.class);
        assertEquals(List.of("苹果"), tags(page(again, 0).flText));
        click(again, R.id.rl_buying);
        assertTrue(again.tvBuying.isSelected());
        // Child 1 of the hot list [iPhone 13, 华为, 256G] is "华为", the keyword the buying search
        // must carry.
        page(again, 1).flHot.getChildAt(1).performClick();
        Intent buying = started(again, ResourceActivity.class);
        assertEquals(1, buying.getIntExtra("type", 0));
        assertEquals("华为", buying.getStringExtra("keyword"));
        // History is stored as a JSON array with the newest keyword first.
        assertEquals("[\"华为\",\"苹果\"]", SpUtils.getString(again, "search_key_list"));
    }

    @Test
    public void refusesAnEmptyKeywordAndClearsTheHistory() {
        // The history is stored before the launch, so both pages show its two entries.
        SpUtils.putString(app(), "search_key_list", "[\"华为\",\"苹果\"]");
        SearchActivity search = launch(SearchActivity.class);
        assertEquals(2, page(search, 1).flText.getChildCount());
        type(search, R.id.cedt_key, "  ");
        click(search, R.id.tv_search);
        assertEquals(search.getString(R.string.search_tip), toast());
        // Clearing empties the history flow of both pages and stores an empty string, not an empty
        // array.
        search.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, page(search, 0).flText.getChildCount());
        assertEquals(0, page(search, 1).flText.getChildCount());
        assertEquals("", SpUtils.getString(search, "search_key_list"));
    }
}
