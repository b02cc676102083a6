/*
 * Turns the current network view into a directed graph of node names with signed edges, hands it
 * to a CountTerns counter with the chosen number of random iterations, and shows the counter's
 * tab-separated text output as charts and tables in a tabbed dialog, followed by a non-modal
 * dialog of network characteristics. The edge sign comes from the column and substrings held in
 * the shared ParametersTask, which runs first. The profile chart method appends to the zscores and
 * sps fields, and analyzeNetwork then adds those strings as table rows, so the chart is built
 * before the rows. cancel stops the same counter that analyzeNetwork started.
 */
import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.DefaultCategoryDataset;

public class ProcessingTask extends AbstractTask {
	
	public ParametersTask settings;
	public CyApplicationManager manager;
	private CyAppAdapter adapter;
	/**
	 * Tab-separated z-scores built up by the profile chart methods, each value followed by a tab;
	 * analyzeNetwork prefixes the label "z-scores" to make a Data table row.
	 */
	private String zscores="";
	/**
	 * Same layout as zscores, but holding the z-scores after they are scaled to unit length; shown
	 * as the "SPi" row.
	 */
	private String sps="";
	NumberFormat formatter;
	private javax.swing.JPanel AboutPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	/**
	 * Counter shared by analyzeNetwork, which starts it and reads its results, and cancel, which
	 * stops it; analyzeNetwork drops the reference once the dialogs are shown.
	 */
	private CountTerns ct  = new CountTerns();
	
	public ProcessingTask(ParametersTask settings,CyApplicationManager manager, CyAppAdapter adapter) {
		this.settings = settings;
		this.manager = manager;
		this.adapter = adapter;
		formatter = new DecimalFormat("#0.0000");
	}
	
	@Override
	public void cancel() {
		// The counter is stopped before the calling thread's interrupt flag is set.
		ct.stop();
		Thread.currentThread().interrupt();
	}
	
	
	public void run(TaskMonitor tm) throws IOException {
         analyzeNetwork(tm);  
    
	}
	
	private void analyzeNetwork(TaskMonitor tm) {
			
		// Started before the graph is built; cancel calls stop on this same instance.
		ct.start();

		
		try {
            		
            // Vertices are node shared names, not node objects, so nodes with the same trimmed
            // name become one vertex, and edges between such nodes are left out below as
            // self-loops.
            DirectedSparseGraph<String,MyLink> grafo = new DirectedSparseGraph<String,MyLink>();
			
			/** INPUT RETICOLO **/
			// cytoscape
			CyNetworkView networkView  = manager.getCurrentNetworkView();
			// The analysed network is the model behind the current view.
			CyNetwork network = networkView.getModel();
			List<CyEdge> edges = network.getEdgeList();
			network.getNodeList();
		      
            CyTable table = network.getDefaultEdgeTable();
            CyTable tableNodes = network.getDefaultNodeTable();
			
            tm.setTitle("Analyzing...");
            tm.setProgress(0.5);
            
            for(CyEdge edge:edges) {
            	
            	// Each endpoint's name is the trimmed "shared name" of the first node-table row
            	// whose SUID matches the node.
            	String source = tableNodes.getMatchingRows("SUID", edge.getSource().getSUID()).iterator().next().get("shared name", String.class).trim();
            	String target = tableNodes.getMatchingRows("SUID", edge.getTarget().getSUID()).iterator().next().get("shared name", String.class).trim();
            	Long id = edge.getSUID();		
				
            	CyRow row = table.getMatchingRows(CyEdge.SUID, id).iterator().next();
            	
            	  Map<String,Object> values = row.getAllValues();
      			
            	  // Reads the column picked in the settings dialog by its trimmed name; a missing
            	  // column or empty cell gives null.
            	  Object signTmp = values.get(settings.effect.getSelectedValue().trim());
                
            	  // Only String, Double, Integer and Boolean values become text; any other type,
            	  // or null, leaves sign empty. For example a Double 1.0 becomes "1.0", which is
            	  // then tested for the substrings.
            	  String sign = "";
            	  if(signTmp instanceof String)
            		  sign = (String)signTmp;
            	  if(signTmp instanceof Double)
            		  sign = ""+signTmp;
            	  if(signTmp instanceof Integer)
            		  sign = ""+signTmp;
            	  if(signTmp instanceof Boolean)
            		  sign = ""+signTmp;
            		
            		
            		
            	// Edges whose two endpoint names are equal are not added to the graph.
            	if(!source.equals(target)) {
            		/** DIGRAFO **/
            		Short effect = 0;
			
            		// Effect is 1 for a positive match, -1 for a negative one and 0 otherwise; the
            		// negative test runs second, so "up/down" with the default substrings gives
            		// -1.
            		if(sign.contains(settings.positive.trim())) {
            			effect = 1;
            		}

            		if(sign.contains(settings.negative.trim())) {
            			effect = -1;
            		}
			
            		// an existing edge with the opposite sign is replaced by a neutral one
            		if(grafo.findEdge(source, target) !=null) {
            			MyLink tmp_e = grafo.findEdge(source, target);
            			
            			// Compared with the stored edge's negated sign; e.g. stored +1 gives -1, so a
            			// new -1 edge replaces it with 0. A stored 0 stays 0.
            			if(effect == -tmp_e.getSign()) {
            				// Removed before the add below so the pair ends up with one neutral
            				// edge in place of the opposing one.
            				grafo.removeEdge(tmp_e);
            				effect=0;
				}
            		}
			
            		// The graph adds either endpoint as a vertex if it is not yet present.
            		grafo.addEdge(new MyLink(effect), source, target, EdgeType.DIRECTED);
        		}
            	
            		
            		
            }
		
            System.out.println(grafo.getVertexCount()+" "+grafo.getEdgeCount());

            /** CONTO RETICOLO **/
            tm.setTitle("Counting motifs in network");
            tm.setProgress(0.25);
            String result = ct.countTerns(grafo, settings.iterations,tm);
	

		
		
            String[] rows = result.split("\n");
            String[] orderedKeys = rows[0].split("\t");
            DefaultTableModel tableModel = new DefaultTableModel();
            for (String columnName: orderedKeys)
            	tableModel.addColumn(columnName);
            for (int i = 1; i < rows.length; i++) if (i!=2) tableModel.addRow(rows[i].split("\t"));
		
            tm.setTitle("Calculating frequencies");
            tm.setProgress(0.9);
		
            JDialog dialog = new JDialog();
            // The network's own "name" value titles the dialog and keys the single series in each
            // chart.
            String networkName = network.getRow(network).get("name", String.class);
		
            dialog.setTitle(networkName);		
            dialog.setLayout(new BorderLayout());
            JTabbedPane jTabbedPane1 = new javax.swing.JTabbedPane();

            // Kind 1 charts motifs whose label starts with F in either case; kind 2 charts all
            // other motifs.
            ChartPanel chartPanel = createChart(rows,1,networkName,"Closed Triplets");
            jTabbedPane1.add("Closed Triplets",chartPanel);
		
            ChartPanel chartPanel2 = createChart(rows,2,networkName,"Linear Triplets");
            jTabbedPane1.add("Linear Triplets",chartPanel2);
			
            tm.setTitle("Calculating profiles");
            tm.setProgress(0.95);

            // This call fills zscores and sps, so it has to come before the two rows added below;
            // the title shows ct.getInd()+1 rounded.
            ChartPanel chartPanel5 = createChartSingleProfile(rows,networkName,"Triplets Profile ("+Math.round(ct.getInd()+1)+")");
            jTabbedPane1.add("Triplets Profile ",chartPanel5);

            // Prefixing the label keeps the row aligned with the header, whose first column is the
            // label column.
            tableModel.addRow(("z-scores\t"+zscores).split("\t"));
            tableModel.addRow(("SPi\t"+sps).split("\t"));

            // Resize cells
            JTable t = new JTable(tableModel);
            resizeColumnWidth(t);	
            t.setSize(t.getWidth(), 550);
            // With auto-resize off the table keeps the widths set by resizeColumnWidth, and the
            // scroll pane scrolls horizontally when they exceed the view.
            t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            JScrollPane jp = new JScrollPane();

            jp.setViewportView(t);
            jTabbedPane1.addTab("Data", jp); 


            // The motifs table uses the same line and tab layout; here every line after the header
            // becomes a row.
            String[] motifsTable = ct.getMotifsTable().split("\n");
            String[] orderedKeys1 = motifsTable[0].split("\t");
            DefaultTableModel tableModel1 = new DefaultTableModel();
            for (String columnName: orderedKeys1)
                  tableModel1.addColumn(columnName);
            for (int i = 1; i < motifsTable.length; i++) tableModel1.addRow(motifsTable[i].split("\t"));

            // Resize cells
            JTable t1 = new JTable(tableModel1);	
            resizeColumnWidth(t1);
            t1.setSize(t1.getWidth(), 550);
            t1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            JScrollPane jp1 = new JScrollPane();

            jp1.setViewportView(t1);
            jTabbedPane1.addTab("Motifs Table", jp1); 

            dialog.add(jTabbedPane1,BorderLayout.CENTER);




		    
            AboutPanel = new javax.swing.JPanel();

            jLabel1 = new javax.swing.JLabel();
            jLabel2 = new javax.swing.JLabel();
            jLabel3 = new javax.swing.JLabel();

            jLabel4 = new javax.swing.JLabel();
            jLabel5 = new javax.swing.JLabel();

            jLabel6 = new javax.swing.JLabel();
            jLabel7 = new javax.swing.JLabel();
            jLabel8 = new javax.swing.JLabel();
            jLabel9 = new javax.swing.JLabel();
            jLabel10 = new javax.swing.JLabel();

            AboutPanel.setLayout(new BorderLayout());
		    
            jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
            jLabel4.setText("Network Triplets Counter");
            AboutPanel.add(jLabel4,BorderLayout.NORTH);

            final BufferedImage image = ImageIO.read(getClass().getResource("MotifsClasses.png"));
            // Scales to five sixths of each dimension, dividing before multiplying in integer
            // math: a width of 605 gives 605/6 = 100, then 500.
            final ImageIcon icon = new ImageIcon(image.getScaledInstance(5*(image.getWidth()/6), 5*(image.getHeight()/6), Image.SCALE_SMOOTH));
            jLabel5 = new JLabel(icon);
            AboutPanel.add(jLabel5,BorderLayout.CENTER);		    
		    
            jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
            jLabel6.setText("developed by Jane Doe (jane.doe@example.com)");
            AboutPanel.add(jLabel6,BorderLayout.SOUTH);
		    
            jTabbedPane1.addTab("About", AboutPanel);
		    
            dialog.add(jTabbedPane1,BorderLayout.CENTER);

            tm.setTitle("Done");
            tm.setProgress(1);
            dialog.setSize(800, 550);
            dialog.setVisible(true);
            dialog.toFront();
            dialog.repaint();
          
	    
            JOptionPane optionPane = new JOptionPane(ct.getCharacteristics());
            JDialog myDialog = optionPane.createDialog(null, "Network Characteristics");
            // The dialog from createDialog is modal; turning that off lets setVisible return at
            // once instead of blocking.
            myDialog.setModal(false);
            myDialog.setVisible(true);
            myDialog.toFront();
            myDialog.repaint();
		
            // GARBAGE COLLECTION 
            ct=null;
            System.gc();

	} catch (IOException ex) {
			// An IOException from reading the image is logged here; it is raised before
			// setVisible, so in that case no dialog appears.
			Logger.getLogger(ProcessingTask.class.getName()).log(Level.SEVERE, null, ex);
		 }
}
	

						
	private ChartPanel createChart(String[] data,int kind,String name,String title) {

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		String[] labels = data[0].split("\t");
		
		Double value;
		double totalLoops=0;
		double totalLinear=0;
			
	    String[] row = data[1].split("\t");
		
		for(int j=1;j<row.length;j++) {
			String label = labels[j];
			// The first pass sums both groups, so either kind can divide by its own total in the
			// second pass.
			if(label.toUpperCase().startsWith("F"))
				 totalLoops+=Double.parseDouble(row[j]);
			else totalLinear+=Double.parseDouble(row[j]);
		}
		row = data[1].split("\t");
		
		for(int j=1;j<row.length;j++) {
			String label = labels[j];
			if(label.toUpperCase().startsWith("F") && kind==1) {
				value = Double.parseDouble(row[j])/totalLoops;
				dataset.addValue(value,name,labels[j]);
			}
			if(!label.toUpperCase().startsWith("F") && kind==2) {
				value = Double.parseDouble(row[j])/totalLinear;
				dataset.addValue(value,name,labels[j]);
			}
		}
					
		JFreeChart lineChart = ChartFactory.createBarChart(
				title,
				"Motifs","Fraction",
				dataset,
				PlotOrientation.VERTICAL,
				false,true,false);

		// A new renderer with StandardBarPainter and no gradient transformer draws flat blue bars
		// in place of the chart's default renderer.
		BarRenderer renderer = new BarRenderer();

		renderer.setSeriesPaint(0, Color.BLUE);			
		
		renderer.setBarPainter(new StandardBarPainter());
		renderer.setGradientPaintTransformer(null);
		
		CategoryPlot plot = lineChart.getCategoryPlot();
		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        
        ValueAxis rangeAxis = plot.getRangeAxis();
        	// Fixed at 0 to 1 because every plotted value is a share of a total.
        	rangeAxis.setRange(0,1);
        plot.setRenderer(renderer);
        
        ChartPanel chartPanel = new ChartPanel(lineChart);
        chartPanel.setPreferredSize(new Dimension(600, 250));
		chartPanel.setVerticalAxisTrace(true);
		
        return chartPanel;
        
	}
		
	
	/**
	 * Computes per-motif z-scores and plots them, scaled to unit length, for one motif group
	 * chosen by kind as in createChart; that group's raw z-scores go to zscores and its scaled
	 * ones to sps.
	 */
	private ChartPanel createChartProfile(String[] data,int kind,String name,String title) {

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		String[] labels = data[0].split("\t");
		
		// Index 0 stays unused to match the label in column 0, so at most 22 motifs fit; the later
		// loops read labels up to index 22, so the header needs 23 fields.
		double zScores[] = new double[23];
			
	    String[] row = data[1].split("\t");
	    String[] random = data[3].split("\t");
	    String[] sd = data[4].split("\t");

		for(int j=1;j<row.length;j++) {
			// z = (observed − random) / sd, e.g. 10, 6 and 2 give 2.0; a zero sd gives infinity or
			// NaN, and both are set to 0.
			zScores[j] = (Double.parseDouble(row[j]) - Double.parseDouble(random[j])) / Double.parseDouble(sd[j]);	
			if(Double.isInfinite(zScores[j])) zScores[j] = 0;
			if(Double.isNaN(zScores[j])) zScores[j] = 0;
			String label = labels[j];
			if(label.toUpperCase().startsWith("F") && kind==1) {
				zscores=zscores+zScores[j]+"\t";
			}
			if(!label.toUpperCase().startsWith("F") && kind==2) {
				zscores=zscores+zScores[j]+"\t";
			}
		}
		double den = 0.0;
			for (int j = 1; j < zScores.length; j++) {
				String label = labels[j];
				if(label.toUpperCase().startsWith("F") && kind==1) {
					den += Math.pow(zScores[j], 2);
				}
				if(!label.toUpperCase().startsWith("F") && kind==2) {
					den += Math.pow(zScores[j], 2);
				}
			}
		// Dividing by the Euclidean norm of the group's z-scores puts that group's values in
		// -1..1; e.g. z-scores 3 and 4 give a norm of 5 and values 0.6 and 0.8.
		den = Math.sqrt(den);
		for (int j = 1; j < zScores.length; j++) {
			zScores[j] /= den;
			}

		for(int j=1;j<zScores.length;j++) {
			String label = labels[j];
			if(label.toUpperCase().startsWith("F") && kind==1) {
				dataset.addValue(zScores[j],name , labels[j]);
				sps=sps+zScores[j]+"\t";
			}
			if(!label.toUpperCase().startsWith("F") && kind==2) {
				dataset.addValue(zScores[j],name , labels[j]);
				sps=sps+zScores[j]+"\t";
			}
		}
					
		JFreeChart lineChart = ChartFactory.createLineChart(
				title,
				"Motifs","Z-Score",
				dataset,
				PlotOrientation.VERTICAL,
				false,true,false);


		LineAndShapeRenderer renderer = new LineAndShapeRenderer();

		renderer.setSeriesPaint(0, Color.RED);
		renderer.setSeriesStroke(0, new BasicStroke(4));

		CategoryPlot plot = lineChart.getCategoryPlot();
		CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

        ValueAxis rangeAxis = plot.getRangeAxis();
        // Matches the -1..1 span of the scaled values.
        rangeAxis.setRange(-1,1);

        plot.setRenderer(renderer);
        
        ChartPanel chartPanel = new ChartPanel(lineChart);
        chartPanel.setPreferredSize(new Dimension(600, 250));
		chartPanel.setVerticalAxisTrace(true);
		
        return chartPanel;
        
	}


	/**
	 * Same z-score and scaling steps as createChartProfile, but over all motifs at once: each raw
	 * z-score is added to zscores as it is computed, and each scaled one to sps.
	 */
	private ChartPanel createChartSingleProfile(String[] data,String name,String title) {

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		String[] labels = data[0].split("\t");
		
		double zScores[] = new double[23];
			
	    String[] row = data[1].split("\t");
	    String[] random = data[3].split("\t");
	    String[] sd = data[4].split("\t");

		// Positions at or beyond the row's length stay 0; they add nothing to the norm but are
		// still plotted under labels[j].
		for(int j=1;j<row.length;j++) {
			zScores[j] = (Double.parseDouble(row[j]) - Double.parseDouble(random[j])) / Double.parseDouble(sd[j]);	
			if(Double.isInfinite(zScores[j])) zScores[j] = 0;
			if(Double.isNaN(zScores[j])) zScores[j] = 0;
			zscores=zscores+zScores[j]+"\t";
		}
		double den = 0.0;
			for (int j = 1; j < zScores.length; j++) {
					den += Math.pow(zScores[j], 2);
			}
		// If every z-score is 0, den is 0 and each scaled value becomes 0/0, which is NaN.
		den = Math.sqrt(den);
		for (int j = 1; j < zScores.length; j++) {
			zScores[j] /= den;
			}
		for(int j=1;j<zScores.length;j++) {
				dataset.addValue(zScores[j],name , labels[j]);
				sps=sps+zScores[j]+"\t";
		}
					
		JFreeChart lineChart = ChartFactory.createLineChart(
				title,
				"Motifs","Z-Score",
				dataset,
				PlotOrientation.VERTICAL,
				false,true,false);


		LineAndShapeRenderer renderer = new LineAndShapeRenderer();

		renderer.setSeriesPaint(0, Color.RED);
		renderer.setSeriesStroke(0, new BasicStroke(4));

		CategoryPlot plot = lineChart.getCategoryPlot();
		CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

        ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setRange(-1,1);

        plot.setRenderer(renderer);
        
        ChartPanel chartPanel = new ChartPanel(lineChart);
        chartPanel.setPreferredSize(new Dimension(600, 250));
		chartPanel.setVerticalAxisTrace(true);
		
        return chartPanel;
        
	}

	
	  /**
	   * Sets each column's preferred width to one pixel more than its widest rendered cell, at
	   * least 15 and at most 300; e.g. cells 40 and 120 wide give 121. Only cell contents are
	   * measured, not the header.
	   */
	  public void resizeColumnWidth(JTable table) {
	      final TableColumnModel columnModel = table.getColumnModel();
	      for (int column = 0; column < table.getColumnCount(); column++) {
	          int width = 15; // Min width
	          for (int row = 0; row < table.getRowCount(); row++) {
	              TableCellRenderer renderer = table.getCellRenderer(row, column);
	              // prepareRenderer sets the component up with that cell's value, so its preferred
	              // width reflects the text actually shown.
	              Component comp = table.prepareRenderer(renderer, row, column);
	              width = Math.max(comp.getPreferredSize().width +1 , width);
	          }
	          if(width > 300)
	              width=300;
	          columnModel.getColumn(column).setPreferredWidth(width);
	      }
	  }

	

	
	
	
}
