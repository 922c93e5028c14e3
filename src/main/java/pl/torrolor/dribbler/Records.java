/*
 * Lists the locally stored records for a chosen difficulty and ordering. Two spinners share one
 * selection listener, and every selection reloads the list using the other spinner's current
 * value. The header row is added once and stays across reloads, because only the adapter is
 * replaced.
 */
package pl.torrolor.dribbler;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class Records extends Activity implements AdapterView.OnItemSelectedListener
{
    private Spinner spinDifficulty;
    private Spinner spinOrder;
    private ListView lv;

    /**
     * Spinner position selected at start, the second entry of the difficulty list.
     */
    private static final int DEFAULT_DIFFICULTY = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.records_layout);

        AdView adView = findViewById(R.id.adView);      //Banner ADS'owy
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        lv = findViewById(R.id.listView);
        // Inflated against lv for its layout params but not attached, because addHeaderView adds
        // it.
        View headerView = getLayoutInflater().inflate(R.layout.lv_header_layout, lv, false);
        lv.addHeaderView(headerView);

        spinDifficulty = findViewById(R.id.sDifficulty);
        spinDifficulty.setSelection(DEFAULT_DIFFICULTY);
        spinDifficulty.setOnItemSelectedListener(this);

        spinOrder = findViewById(R.id.sOrder);

        spinOrder.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Both spinners report here. The view id tells which changed, and the other spinner's
        // current item supplies the other argument.
        int parentId = parent.getId();
        if(parentId == R.id.sDifficulty)
            loadSpinnerData(spinOrder.getSelectedItem().toString(), String.valueOf(parent.getItemAtPosition(position)));

        if(parentId == R.id.sOrder)
            loadSpinnerData(String.valueOf(parent.getItemAtPosition(position)), spinDifficulty.getSelectedItem().toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    /**
     * Opens a fresh BazaRekordy on each call and runs two queries with the same order and
     * difficulty, differing only in the last argument, 1 then 0. It passes the results to the
     * adapter as scores and ids.
     */
    private void loadSpinnerData(String order, String difficulty)
    {
        BazaRekordy bazaRekordy = new BazaRekordy(this);
        List<Integer> scores = bazaRekordy.getValue(order, difficulty, 1);
        List<Integer> ids = bazaRekordy.getValue(order, difficulty, 0);

        lv.setAdapter(new CustomListView(this, scores, ids, difficulty, order));
    }
}
