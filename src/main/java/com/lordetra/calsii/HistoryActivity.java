package com.lordetra.calsii;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists every step that MainActivity.openHistory hands over, in order: each operand formatted with
 * the calculator's DecimalFormat, then its operator (a ':' row is a total). The separator row that
 * "C" puts between calculations (null operand, ' ' operator) shows as a divider line.
 */
public class HistoryActivity extends ListActivity {

	String divider = "---------->>>>>>>>";

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three extras must be present; a missing one throws at its first use below.
		ArrayList<Double> operands = (ArrayList<Double>) getIntent().getSerializableExtra("operandArray");
		ArrayList<Character> operators = (ArrayList<Character>) getIntent().getSerializableExtra("operatorArray");
		DecimalFormat df = (DecimalFormat) getIntent().getSerializableExtra("df");

		ArrayList<String> rows = new ArrayList<String>();
		// operators is read at the same index as operands, so it must be at least as long.
		for (int i = 0; i < operands.size(); ++i) {
			if (operands.get(i) == null) {
				rows.add(divider);
			} else {
				// The operator follows a space, as in "12 :" for a total.
				rows.add(df.format(operands.get(i)) + " " + operators.get(i));
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
