/*
 * Adds a "Count Triplets" item under the Apps menu that, when chosen, queues a parameters task and
 * then a processing task that share one settings object, so the values entered for the first are
 * the ones the second reads.
 */
import java.awt.event.ActionEvent;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;

public class MenuAction extends AbstractCyAction {

	
	private final CyAppAdapter adapter;
	final TaskManager<?,?> dialogTaskManager;
	
	
	public MenuAction(CyAppAdapter adapter) {
		super("Count Triplets", adapter.getCyApplicationManager(), "network", adapter.getCyNetworkViewManager());
		this.adapter = adapter;

		dialogTaskManager = adapter.getCyServiceRegistrar().getService(TaskManager.class);
		setPreferredMenu("Apps");
		
	}

	
	public void actionPerformed(ActionEvent e) {
		
		CyApplicationManager manager = this.adapter.getCyApplicationManager();
		
		TaskIterator ti = new TaskIterator();

		ParametersTask settings = new ParametersTask(manager);
		ProcessingTask processing = new ProcessingTask(settings, manager,this.adapter);
		
		// Order matters: processing reads the settings task's fields, so settings must come first
		// in the iterator handed to the TaskManager taken from the service registrar.
		ti.append(settings);
		ti.append(processing);
		
		dialogTaskManager.execute(ti);
		
	}
	
	
	
}
