/*
 * Holds the user-set options for the triplet count as Tunable fields: the number of random
 * iterations, which edge column carries the effect, and the substrings that mark an effect as
 * positive or negative. The constructor reads the current network's edge-table column names to
 * fill the column choice. run does nothing, so the task's only output is its fields, which
 * ProcessingTask reads.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.Tunable;
import org.cytoscape.work.util.ListSingleSelection;

public class ParametersTask extends AbstractTask {
	
	@Tunable(description="Random iterations",groups="Settings (Case sensitive)")
	public Integer iterations = 0;

	
	@Tunable(description="Effect column name",groups="Settings (Case sensitive)")
	public ListSingleSelection<String> effect = new ListSingleSelection<String>();
	
	/**
	 * Matched with contains after trimming; ProcessingTask tests the negative substring after this
	 * one, so a value containing both counts as negative.
	 */
	@Tunable(description="Positive effect substring",groups="Settings (Case sensitive)")
	public String positive = "up";
	
	@Tunable(description="Negative effect substring",groups="Settings (Case sensitive)")
	public String negative = "down";
	
	
	CyNetwork network;
	
	public ParametersTask(CyApplicationManager m) {
		network = m.getCurrentNetwork();
		// With no current network the constructor returns early, leaving effect as the empty
		// selection from its initializer and the other fields at their defaults.
		if (network== null) {
			System.out.println("There is no network.");
			return;
		}
		CyTable table = network.getDefaultEdgeTable();
		Iterable<CyColumn> columns = table.getColumns();
                List<String> columnNames = new ArrayList<String>();
		String found="";
		for(CyColumn column:columns) {
			String name = column.getName();
			columnNames.add(column.getName());
			// Case-insensitive match on "effect"; if several columns match, the last one wins, and
			// with none found the list's first column stays selected.
			if (name.toLowerCase().equals("effect")) found = name;
		}
		effect = new ListSingleSelection<String>(columnNames);
		
		if (!found.isEmpty())
			effect.setSelectedValue(found);
		
	}
	
	public void run(TaskMonitor tm) throws IOException {		
		
	}

	
}
