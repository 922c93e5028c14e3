/*
 * Checks the records table that the screens rest on. It covers how level names in either language
 * reach the same rows, how the sort word and the column index choose the order and the values
 * returned, and how CustomListView assigns ranks and medal backgrounds in each display order.
 */
package pl.torrolor.dribbler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules that the records screens rest on: level names, sort words, ranks and medals. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    private final BazaRekordy baza = new BazaRekordy(RuntimeEnvironment.getApplication());

    @Test
    public void levelNamesInBothLanguagesShareOneTable()
    {
        // "easy" and "łatwy" land in the same rows, so a count under either name includes both.
        baza.insertRecord("3", "easy");
        baza.insertRecord("8", "łatwy");
        baza.insertRecord("5", "trudny");
        baza.insertRecord("6", "unknown");
        assertEquals(2, baza.countRow("łatwy"));
        assertEquals(1, baza.countRow("hard"));
        assertEquals(0, baza.countRow("średni"));
        // A record saved under an unknown level name is not counted, even when asked for by that
        // same name.
        assertEquals(0, baza.countRow("unknown"));
        assertEquals(List.of(3, 8), baza.getValue("rosnąco", "easy", 1));
    }

    @Test
    public void sortWordsOrderScoresAndIdsAlike()
    {
        for(String score : new String[]{"3", "8", "5"})
            baza.insertRecord(score, "medium");
        assertEquals(List.of(3, 5, 8), baza.getValue("rosnąco", "średni", 1));
        assertEquals(List.of(8, 5, 3), baza.getValue("malejąco", "medium", 1));
        // Column 0 returns ids in score order. The scores 3, 8, 5 get ids 1, 2, 3, so a descending
        // sort by score returns the ids 2, 3, 1.
        assertEquals(List.of(2, 3, 1), baza.getValue("malejąco", "medium", 0));
    }

    @Test
    public void ranksAndMedalsInBothOrders()
    {
        for(String score : new String[]{"1", "2", "3", "4"})
            baza.insertRecord(score, "hard");
        Records screen = Robolectric.buildActivity(Records.class).setup().get();
        int[] medals = {R.drawable.bg_gold, R.drawable.bg_silver, R.drawable.bg_brown, R.drawable.bg_blue};

        CustomListView descending = new CustomListView(screen, List.of(4, 3, 2, 1), List.of(4, 3, 2, 1), "hard", "malejąco");
        assertEquals(List.of("1:" + medals[0], "2:" + medals[1], "3:" + medals[2], "4:" + medals[3]), ranks(screen, descending));
        CustomListView ascending = new CustomListView(screen, List.of(1, 2, 3, 4), List.of(1, 2, 3, 4), "trudny", "rosnąco");
        // Rank 1 and gold always go to the highest score, so in ascending order the list ends with
        // rank 1.
        assertEquals(List.of("4:" + medals[3], "3:" + medals[2], "2:" + medals[1], "1:" + medals[0]), ranks(screen, ascending));
    }

    /** Each row's rank and the drawable behind it. */
    private static List<String> ranks(Records screen, CustomListView adapter)
    {
        List<String> ranks = new ArrayList<>();
        ListView parent = new ListView(screen);
        for(int i = 0; i < adapter.getCount(); i++)
        {
            // Passing null as the recycled view makes the adapter inflate every row anew.
            TextView rank = adapter.getView(i, null, parent).findViewById(R.id.tv);
            ranks.add(rank.getText() + ":" + shadowOf(rank.getBackground()).getCreatedFromResId());
        }
        return ranks;
    }
}
