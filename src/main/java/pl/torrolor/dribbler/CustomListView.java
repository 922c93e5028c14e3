/*
 * Fills each leaderboard row with a rank, a score and a row id. The constructor counts the table's
 * rows and builds a reversed rank array; getView reuses rows through a ViewHolder tag and picks
 * the rank text and a medal background by the sort order. In descending order the rank is
 * position+1; in ascending order it is read from that array, so the last three rows get gold,
 * silver and brown.
 */
package pl.torrolor.dribbler;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Leaderboard adapter showing rank, score and row id. scores and id must be parallel lists in the
 * same order.
 */
class CustomListView extends ArrayAdapter<Integer>
{
	private final Activity context;
	private final List<Integer> scores;
	private final List<Integer> id;
	/**
	 * Holds numRow - i at index i: with 4 rows it is 4,3,2,1, so in an ascending list the last
	 * position shows rank 1.
	 */
	private int[] miejsca;
	private final String order;
	private int numRow;
	
	CustomListView(Activity context, List<Integer> scores, List<Integer> id, String table, String orderBy) {
		super(context, R.layout.test, scores);
		this.context = context;
		this.scores = scores;
		this.id = id;
		this.order = orderBy;

		BazaRekordy db = new BazaRekordy(getContext());
		this.numRow = db.countRow(table);
		int i = 0;
		int liczba = numRow;
		// numRow is a fresh row count, so it must equal scores' size or miejsca[position] can go
		// out of range.
		miejsca = new int[numRow];
		while(i<numRow)
		{
			miejsca[i] = liczba;
			i++;
			liczba--;
		}
	}
	@Override
	@NonNull
	public View getView(int position, View rowView, @NonNull ViewGroup parent)
	{
		ViewHolder holder;
		// A null rowView means no recycled row, so the layout is inflated and its views cached in
		// a holder tag that recycled rows reuse.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.test, parent, false);
			holder = new ViewHolder();
			holder.tvRank = rowView.findViewById(R.id.tv);
			holder.tvScore = rowView.findViewById(R.id.Itemname);
			holder.tvId = rowView.findViewById(R.id.Itemname2);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		

		// Each matched order sets a background for every position, so a recycled row never keeps
		// its old colour; an order matching neither word leaves the rank text and colour from the
		// recycled row.
		if(order.equals("descending") || order.equals("malejąco"))
		{
			holder.tvRank.setText(String.valueOf(position+1));
			if(position == 0) holder.tvRank.setBackgroundResource(R.drawable.bg_gold);
			if(position == 1) holder.tvRank.setBackgroundResource(R.drawable.bg_silver);
			if(position == 2) holder.tvRank.setBackgroundResource(R.drawable.bg_brown);
			if(position > 2) holder.tvRank.setBackgroundResource(R.drawable.bg_blue);
		}
		if(order.equals("ascending") || order.equals("rosnąco"))
		{
			holder.tvRank.setText(String.valueOf(miejsca[position]));
			if(position == numRow-1) holder.tvRank.setBackgroundResource(R.drawable.bg_gold);
			if(position == numRow-2) holder.tvRank.setBackgroundResource(R.drawable.bg_silver);
			if(position == numRow-3) holder.tvRank.setBackgroundResource(R.drawable.bg_brown);
			if(position < numRow-3) holder.tvRank.setBackgroundResource(R.drawable.bg_blue);
		}
		holder.tvScore.setText(String.valueOf(scores.get(position)));
		holder.tvId.setText(String.valueOf(id.get(position)));

		return rowView;
	}
	
	static class ViewHolder
	{
		TextView tvScore;
		TextView tvId;
		TextView tvRank;
	}
	
}
