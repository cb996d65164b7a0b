/*
 * Shows the open projects and libraries as a tree under a search field, and turns what the user
 * does there into commands. Project and library change notifications arrive through onDataChanged
 * and add, remove or rebuild nodes under a hidden root. Key bindings, the right-click popup,
 * double-clicks, drags inside the tree and file drops from outside all read the current tree
 * selection, pack it into a Bundle and send it through Director or CommandHelper. While something
 * is dragged over the tree, the row under the mouse becomes the selection, and that is how drop
 * and the file handler find their target. The drag source records the Shift and Ctrl keys during
 * the drag, and drop later reads them to choose between copy, move and link.
 */
package com.sybelix.components.tools;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.components.managers.ProjectManager;
import com.kronotek.ecable.components.popup.ECComponentPopup;
import com.kronotek.ecable.components.popup.ImportPopup;
import com.kronotek.ecable.components.tree.ECTreeSelectionModel;
import com.kronotek.ecable.components.tree.ExplorerTreeCellEditor;
import com.kronotek.ecable.components.tree.ExplorerTreeModule;
import com.kronotek.ecable.components.tree.ExplorerTreeRenderer;
import com.kronotek.ecable.constants.ECCommands;
import com.kronotek.ecable.containers.ECTreeRefreshContainer;
import com.kronotek.ecable.containers.components.helpers.CommandHelper;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.data.ECDataCableAssembly;
import com.kronotek.ecable.containers.data.ECDataTableTemplate;
import com.kronotek.ecable.containers.data.ECDiagramLink;
import com.kronotek.ecable.containers.data.ECFileReference;
import com.kronotek.ecable.containers.datahandlers.ECDataHandler;
import com.kronotek.ecable.containers.datahandlers.ECLibrary;
import com.kronotek.ecable.containers.transfer.ECDataTransferable;
import com.kronotek.ecable.resources.ECResources;
import com.sybelix.components.ExplorerTreeNode;
import com.sybelix.general.Project;
import com.sparescripts.global.GlobalDNDHandler;
import com.sparescripts.list.ObservableListAction;
import com.sparescripts.swing.components.SSTextField;
import com.sparescripts.swing.components.flex.FlexToolPanel;
import com.sparescripts.swing.components.flex.helpers.CopyPasteManager;
import com.sparescripts.utils.Bundle;
import com.sparescripts.utils.GeneralUtils;
import com.sparescripts.utils.TreeUtils;
import com.sparescripts.utils.comparators.ObjectComparator;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to its own tree for mouse, selection, editing and focus events, and to the search field
 * for actions, so one instance handles all of its widgets.
 */
public class ToolProjectExplorer extends FlexToolPanel implements MouseListener,
																								TreeSelectionListener,
																								CellEditorListener,
																								ActionListener,
																								FocusListener {
	
	// Main tree stuff
  private JTree tree;
  /**
   * Holds a plain string as its user object and is hidden, so each project or library tree
   * inserted under it looks like a top-level entry.
   */
  private ExplorerTreeNode root;
  /**
   * All inserts go through this model so the JTree is told about them; rename on cancel also goes
   * through it.
   */
  private ExplorerTreeModule treeModel;
  private DefaultTreeCellRenderer renderer;
  /**
   * Passed only to the cell editor; the display renderer above is also used to paint the drag
   * image.
   */
  private DefaultTreeCellRenderer rendererEditor;
  /**
   * Set on every selection change, including a change to nothing, and used by editingCanceled to
   * choose which node gets the typed name.
   */
  private DefaultMutableTreeNode lastSelectedNode;
  
  // Main content stuff
  private ECComponentPopup ecPop = new ECComponentPopup();
  private ImportPopup iPop = new ImportPopup();
  /**
   * Needed by the drag source's own dragOver, which reads back the transferable it built when the
   * drag started.
   */
  private ToolProjectExplorer.TreeDragSource ds = null;
  private ObjectComparator comparator = new ObjectComparator(true);
  private JScrollPane treeView = null;
  private JLabel lIcon = new JLabel();
  private SSTextField tvSearch = new SSTextField();
  private ExplorerTreeCellEditor cellEditor = null;
  /**
   * Starts as whatever the editor returns at construction, which may be null; the focus handlers
   * keep retrying until it is non-null and then attach the focus listener once.
   */
  private Component cellEditorComponent = null;
  private boolean ctrlIsPressed = false;
  
  /**
   * The row under a plain left press, or -1 outside such a press; mouseReleased compares against
   * it.
   */
  private int tempRow = -1;
  
  /**
   * Written by the drag source's dragOver from the gesture modifiers and read by drop when the
   * drag lands on another library.
   */
  private boolean dndCTRLPressed = false;
  private boolean dndSHIFTPressed = false;
  private boolean dndALTPressed = false;
 
  /*
   * CONSTRUCTOR
   */
	public ToolProjectExplorer() {
		
		super();

    // Build the components
    initComponents();

	}
	
	/*
	 * METHOD initComponents
	 */
	private void initComponents() {
		
		// mainView comes from FlexToolPanel; it gets the search bar at NORTH and the scrollable
		// tree at CENTER.
		mainView.setLayout(new BorderLayout());
		
		// The label is only the hidden root's user object, so it is never shown.
		root = new ExplorerTreeNode("Components List", null); //$NON-NLS-1$
    treeModel = new ExplorerTreeModule(root);
    tree = new JTree(treeModel);
    tree.setEditable(true);
    tree.setShowsRootHandles(true);
    tree.addTreeSelectionListener(this);
    tree.setRootVisible(false);
    // The custom model has to be installed before the mode is set; the other way round, the mode
    // would go to the default model that is thrown away.
    tree.setSelectionModel(new ECTreeSelectionModel());
    // Discontiguous selection allows Ctrl-click multi-selection, which copy, cut, delete, the
    // popup and dragging all consume as arrays.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    // Focus gains on the tree resend the current selection; see focusGained.
    tree.addFocusListener(this);
    
    // The flag separates the display renderer from the one used inside the editor.
    renderer = new ExplorerTreeRenderer(false);
    rendererEditor = new ExplorerTreeRenderer(true);
    tree.setCellRenderer(renderer);
    
    cellEditor = new ExplorerTreeCellEditor(tree, rendererEditor);
    tree.setCellEditor(cellEditor);
    
    treeView = new JScrollPane(tree);

    JPanel searchPanel = new JPanel();
    searchPanel.setBorder(new EmptyBorder(3, 0, 3, 0));
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = null;

    searchPanel.setLayout(gridbag);

    // An empty query is still sent when the user presses Enter in the field.
    tvSearch.setTextHint("Search...");
    tvSearch.setText("");
    tvSearch.addActionListener(this);

    lIcon.setIcon(ECResources.getInstance().SEARCH);

    // The icon keeps its natural size, while the text field gets weightx 1 and horizontal fill, so
    // it takes all the remaining width.
    c = new GridBagConstraints();
    c.insets = new Insets(3, 3, 0, 3);
    searchPanel.add(lIcon, c);

    c = new GridBagConstraints();
    c.insets = new Insets(3, 0, 0, 3);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    searchPanel.add(tvSearch, c);

    mainView.add(searchPanel, BorderLayout.NORTH);
    mainView.add(treeView, BorderLayout.CENTER);
    
    // Add mouse listener
    tree.addMouseListener(this);
    cellEditor.addCellEditorListener(this);
    
    // The constructor registers a gesture recognizer on the tree that allows copy, move and link.
    ds = new ToolProjectExplorer.TreeDragSource(tree, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK);
    // Created with no listener so that exactly one can be added next, which means the
    // TooManyListenersException path is not reached here; this target takes only operating-system
    // file lists.
    DropTarget dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, null);
    try {
	    dropTarget.addDropTargetListener(new DropTargetHandler());
    } catch (TooManyListenersException e) {
  		e.printStackTrace();
  	}
    
    // Has to run after the tree exists, because the bindings go into the tree's own input and
    // action maps.
    initialiseKeySortcuts();
    
    // The editor may not have built its component yet; when this is null, focusGained and
    // focusLost pick it up later.
    cellEditorComponent = cellEditor.getEditingComponent();
    if (cellEditorComponent != null) {
    	cellEditorComponent.addFocusListener(this);
    }
    
    // Only expansion matters here; collapsing needs no follow-up.
    tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				
				TreePath path = event.getPath();
  			Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				
  			if (o instanceof ECData) {
  				ECData d = (ECData) o;
  				
  				// An ECData node that asks for it has its whole subtree opened by one expand
  				// click.
  				if (d.expandAllNodesOnTree()) {
  					TreeUtils.expandAll(tree, path);
  				}
  				
  			} else if (o instanceof Project) {
  				
  				Project p = (Project) o;
  				if (p.getProjectType() == "Project") {
  					// If we have expanded a project, also expand the tree of its data handler
  					ECDataHandler dataHandler = p.getDataHandler();
  					// A project without a data handler expands only its own node.
  					if (dataHandler != null) {
  						tree.expandPath(new TreePath(dataHandler.getTree().getPath()));
  					}
  				}
  			}
			}
			
			public void treeCollapsed(TreeExpansionEvent event) {
			}
		});
    
	}
	
	/**
	 * Every binding goes into the tree's default WHEN_FOCUSED map, so the shortcuts work only
	 * while the tree has keyboard focus, and each one reads the selection at the moment the key is
	 * pressed.
	 */
	private void initialiseKeySortcuts(){

		AbstractAction action_Copy = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				TreePath[] tp = tree.getSelectionPaths();
				if (tp == null) return;
				
				Object[] ar = new Object[tp.length];
				// ar gets each selected non-project user object at the same index as its path, and
				// slots of selected project nodes stay null. Example: selecting [ProjectA, wire1]
				// gives ar = [null, wire1] and p = ProjectA, so the ar[0] check below stops the
				// copy.
				Project p = getProjectFromSeleciton(tp, ar);
				if (p == null) return;
				
				if (ar[0] != null) {
					Bundle b = new Bundle();
						
					// These three keys make up the payload layout the paste, cut and drop handlers
					// share: the owning project, every selected object, and the first one as the
					// source.
					b.put("ec_project", p);
					b.put("object_array", ar);
					b.put("source", ar[0]);
					
					Director.getInstance().setCopyPayload(b);
				}
			}
		};
		
		AbstractAction action_Paste = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				TreePath[] tp = tree.getSelectionPaths();
				if (tp == null) return;
				
				Object[] ar = new Object[tp.length];
				Project p = getProjectFromSeleciton(tp, ar);
				if (p == null) return;
				
				if (ar[0] != null) {
					// The payload comes back from Director. Its source is replaced with the first
					// selected object, which here is the paste target and not the original item.
					Bundle b = Director.getInstance().getPastePayload();
		  		if (b != null) {
		  			// Check to see if we are copy/move (CUT) (no need to worry about link in here)
		  			CopyPasteManager cpm = Director.getInstance().getCopyPasteManager();
		  			// The cut state sends one command, and any other state marks the payload to
		  			// also copy containers and sends another.
		  			if (cpm.getState() == CopyPasteManager.STATE_CUT) {
		  				
		  				b.put("source", ar[0]);
		  				Director.getInstance().sendCmd(ECCommands.buildCommand(67, 0), b, this);
		  				
		  			} else {
		  				
		  				// Copy over the containers
		  				b.put("flag_copy_container", true);
		  				b.put("source", ar[0]);
		  				
		  				Director.getInstance().sendCmd(ECCommands.buildCommand(56, 0), b, this);
		  			}
		  		}
		  		
		  		// Deferred until the current event is over, so keyboard focus goes back to the
		  		// tree and later shortcuts reach its input map again.
		  		SwingUtilities.invokeLater(new Runnable() {
		  			public void run() {
		  				tree.requestFocusInWindow();
		  			}
		  		});
				}
			}
		};
		
		AbstractAction action_Cut = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				TreePath[] tp = tree.getSelectionPaths();
				if (tp == null) return;
				
				Object[] ar = new Object[tp.length];
				Project p = getProjectFromSeleciton(tp, ar);
				if (p == null) return;
				
				if (ar[0] != null) {
					Bundle b = new Bundle();
					
					b.put("ec_project", p);
					b.put("object_array", ar);
					b.put("source", ar[0]);
					
					Director.getInstance().setCutPayload(b);
				}
			}
		};
		
		AbstractAction action_Delete = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				TreePath[] tp = tree.getSelectionPaths();
				if (tp == null) return;
				
				Object[] ar = new Object[tp.length];
				Project p = getProjectFromSeleciton(tp, ar);
				if (p == null) return;
				
				// The full ar array is passed, including null slots for any selected project
				// nodes.
				CommandHelper.sendCommandDeleteModelComponent(p, null, ar, null, false, true, this);
			}
		};
		
		AbstractAction action_Refresh = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				
				// The library is looked up first, so a node inside a library refreshes that
				// library, and only otherwise is its project refreshed.
				Object oLib = TreeUtils.getFirstUserObjectOfClass(node, ECLibrary.class);
				if (oLib instanceof ECLibrary) {
					CommandHelper.sendCCCommandRefreshLibrary((ECLibrary) oLib, this);
				} else {
					Object oPro = TreeUtils.getFirstUserObjectOfClass(node, Project.class);
					if (oPro instanceof Project) {
						CommandHelper.sendCCCommandRefreshProject((Project) oPro, this);
					}
				}
			}
		};
		
		AbstractAction action_Escape = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the selection fires valueChanged with no node before the command is
				// sent.
				tree.setSelectionPath(null);
				Director.getInstance().sendCmd(ECCommands.buildCommand(43, 0), null, this);
			}
		};
		
		AbstractAction action_FindInDiagram = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				TreePath[] tp = tree.getSelectionPaths();
				if (tp == null) return;
				// Works only with exactly one selection; ar[0] is null when that selection is a
				// project node.
				if (tp.length != 1) return;
				
				Object[] ar = new Object[tp.length];
				getProjectFromSeleciton(tp, ar);
				
				CommandHelper.sendECCommandFindInDiagram(ar[0], this);
			}
		};
		
		AbstractAction action_SearchModel = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				TreePath[] tp = tree.getSelectionPaths();
				if (tp == null) return;
				if (tp.length != 1) return;
				
				Object[] ar = new Object[tp.length];
				getProjectFromSeleciton(tp, ar);
				
				// Non-ECData selections such as data handlers are silently ignored.
				if (ar[0] instanceof ECData) {
					CommandHelper.sendECCommandSearchModel(((ECData) ar[0]).getTypeData(), 1, this);
				}
			}
		};
		
		AbstractAction action_SelectAll = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Handled by performCtrlA, which decides between children and visible descendants.
				performCtrlA();
			}
		};
		
		// Initialize the key Strokes
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "ctrl c");
		// The menu shortcut mask makes these follow the platform's command key instead of always
		// Ctrl.
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "ctrl v");
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "ctrl r");
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "ctrl x");
		
		// These two use a fixed Alt mask, and Delete and Escape need no modifier.
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_DOWN_MASK), "alt d");
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.ALT_DOWN_MASK), "alt t");
		
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "del");
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");

		tree.getActionMap().put("ctrl c", action_Copy); //$NON-NLS-1$
		tree.getActionMap().put("ctrl v", action_Paste); //$NON-NLS-1$
		tree.getActionMap().put("ctrl r", action_Refresh); //$NON-NLS-1$
		tree.getActionMap().put("ctrl x", action_Cut); //$NON-NLS-1$
		
		tree.getActionMap().put("alt d", action_FindInDiagram); //$NON-NLS-1$
		tree.getActionMap().put("alt t", action_SearchModel); //$NON-NLS-1$
		
		tree.getActionMap().put("del", action_Delete); //$NON-NLS-1$
		tree.getActionMap().put("esc", action_Escape); //$NON-NLS-1$

		// Unlike the bindings above, Ctrl+A uses the fixed Ctrl mask.
		KeyStroke ctrlA = KeyStroke.getKeyStroke(KeyEvent.VK_A,
				KeyEvent.CTRL_DOWN_MASK);
		// The tree's default Ctrl+A select-all binding is dropped from the focused map so the
		// scoped selection in performCtrlA runs instead.
		tree.getInputMap(JComponent.WHEN_FOCUSED).remove(ctrlA);
		tree.getInputMap(JComponent.WHEN_FOCUSED).put(ctrlA, "ctrlA"); //$NON-NLS-1$
		tree.getActionMap().put("ctrlA", action_SelectAll); //$NON-NLS-1$
		
	}
	
	/**
	 * Handles the project list's change notifications. Each action either edits the hidden root's
	 * children or rebuilds one project's subtree in place.
	 */
	private void newProjectEntry(ObservableListAction action, Object obj) {
	
    if (action == ObservableListAction.ADD) {
    	
    	if (obj instanceof Project) {
    		Project p = (Project) obj;
    		// The project supplies its own prepared tree node, which is appended under the root
    		// and scrolled into view.
    		addObject(root, p.getTree(), true);
    		tree.revalidate();
    	}
    	
		} else if (action == ObservableListAction.ADD_LIST) {
			
			// Only a list that passes checkIfValidArrayList for Project is added; anything else is
			// ignored without notice.
			if (GeneralUtils.checkIfValidArrayList(obj, Project.class)) {
				
				ArrayList<Project> list = (ArrayList<Project>) obj;
				for (Project p : list) {
					addObject(root, p.getTree(), true);
				}
			}
			
		} else if (action == ObservableListAction.CLEAR) {
			
			root.removeAllChildren();
			treeModel.reload();
			
		} else if (action == ObservableListAction.DATA_CHANGE) {
			
			if (obj instanceof Project) {
				Project p = (Project) obj;
				ECDataHandler handler = p.getDataHandler();
				
				// Focus is switched off around the rebuild and back on after it;
				// performTreeCurrentPathSelected sends selection commands only while the tree has
				// focus. A tree that had the focus gets it back once the rebuild is over.
				final boolean hadFocus = tree.isFocusOwner();
				tree.setFocusable(false);
				
				if (handler == null) {
					// Means no data handler is available
					TreeUtils.reloadTree(tree, p.getTree());
					
				} else {
					
					// The handler's refresh container keeps settings from earlier changes, and it
					// is cleared right after use so the next refresh starts empty.
					ECTreeRefreshContainer refreshContainer = handler.getTreeRefreshContainer();
					refreshContainer.refreshTreeWithCurrentSettings(tree, treeView, p.getTree());
					
					refreshContainer.clear();
				}
				
				tree.setFocusable(true);
				if (hadFocus) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							tree.requestFocusInWindow();
						}
					});
				}
			}
			
		} else if (action == ObservableListAction.NEW) {
			
			// NEW replaces the whole list instead of appending to it, and the view then scrolls
			// back to the left edge.
			root.removeAllChildren();
			treeModel.reload();
			if (GeneralUtils.checkIfValidArrayList(obj, Project.class)) {
				ArrayList<Project> list = (ArrayList<Project>) obj;
				for (Project p : list) {
					addObject(root, p.getTree(), true);
				}
				
				treeView.getHorizontalScrollBar().setValue(0);
			}
			
		} else if (action == ObservableListAction.REMOVE) {
			
			// Only direct children of the root are searched, so this removes a project node whose
			// user object is the given object.
			removeObject(root, obj);
			
		} else if (action == ObservableListAction.REMOVE_LIST) {
			
			if (obj instanceof ArrayList) {
				ArrayList<Object> objArray = (ArrayList<Object>) obj;
				for (Object o : objArray) {
					removeObject(root, o);
				}
			}
		}
	}
	
	/**
	 * Looks only at direct children of ln and compares user objects by identity, so only the first
	 * node holding that exact instance is removed. The whole tree is reloaded from root after a
	 * removal, and the popup's passives are reloaded even when nothing matched.
	 */
	public void removeObject(DefaultMutableTreeNode ln, Object obj) {
		
		Enumeration<?> e = ln.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() == obj) {
				ln.remove(node);
				
				TreeUtils.reloadTree(tree, root);
				break;
			}
		}
		
		// Reload the custom passives in the ECComponentPopup
		ecPop.reloadCustomPassives();
	}
	
	/**
	 * Wraps obj in a new node and appends it as the last child, using root when parent is null.
	 * With bScroll, a nested insert scrolls the parent into view and a top-level insert scrolls
	 * the new node itself. Returns the new node so callers can add children beneath it.
	 */
	public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object obj, boolean bScroll) {
		
		DefaultMutableTreeNode childNode = new ExplorerTreeNode(obj, null);
		
		if (parent == null) {
			parent = root;
		}
		
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
		
		if (bScroll) {
			if (parent != root) {
				TreeUtils.scrollToTreePathIfNotVisible(tree, treeView, parent);
			} else {
				TreeUtils.scrollToTreePathIfNotVisible(tree, treeView, childNode);
			}
		}
		
		// Reload the custom passives in the ECComponentPopup
		ecPop.reloadCustomPassives();
		
		return childNode;
	}
	
	/**
	 * Same as the Object overload but inserts a node the caller has already built, such as a
	 * project's own tree, and returns nothing.
	 */
	public void addObject(DefaultMutableTreeNode parent, DefaultMutableTreeNode node, boolean bScroll) {
		
		if (parent == null) {
			parent = root;
		}
		
		treeModel.insertNodeInto(node, parent, parent.getChildCount());
		
		if (bScroll) {
			if (parent != root) {
				TreeUtils.scrollToTreePathIfNotVisible(tree, treeView, parent);
			} else {
				TreeUtils.scrollToTreePathIfNotVisible(tree, treeView, node);
			}
		}
		
		// Reload the custom passives in the ECComponentPopup
		ecPop.reloadCustomPassives();
	}
	
	/**
	 * Positions from 0 to the child count are used as given, and any other value appends. Example:
	 * a parent with 3 children inserts at 3 for position 3, and appends for -1 or 7.
	 */
	public void addObject(DefaultMutableTreeNode parent, DefaultMutableTreeNode node, boolean bScroll, int nodePosition) {
		
		if (parent == null) {
			parent = root;
		}
		
		if (nodePosition >= 0 && nodePosition <= parent.getChildCount()) {
			treeModel.insertNodeInto(node, parent, nodePosition);
		} else {
			treeModel.insertNodeInto(node, parent, parent.getChildCount());
		}
		
		if (bScroll) {
			if (parent != root) {
				TreeUtils.scrollToTreePathIfNotVisible(tree, treeView, parent);
			} else {
				TreeUtils.scrollToTreePathIfNotVisible(tree, treeView, node);
			}
		}
		
		// Reload the custom passives in the ECComponentPopup
		ecPop.reloadCustomPassives();
	}
	
	private Project findProject(DefaultMutableTreeNode node) {
		
		Object[] oAr = node.getUserObjectPath();
		if (oAr.length > 1) {
			Object o = oAr[1];
			if (o instanceof Project) {
				return (Project) o;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Fills ar in step with tp, so ar must be at least tp.length long. The project is the last
	 * selected project node. If no project node is selected, it is taken from the lead node's user
	 * object path at index 1, which is the top-level entry under the hidden root. Example:
	 * selecting only wire1 inside ProjectA gives path [root, ProjectA, ...] and returns ProjectA.
	 */
	private Project getProjectFromSeleciton(TreePath[] tp, Object[] ar) {
		
		if (tp == null) return null;
		if (tp.length == 0) return null;
		
		Project p = null;
		for (int i = 0; i < tp.length; i++) {
			Object obj = ((DefaultMutableTreeNode) tp[i].getLastPathComponent()).getUserObject();
			if (obj instanceof Project) {
				p = (Project) obj;
			} else {
				ar[i] = obj;
			}
		}
		
		if (p == null) {
			Object[] oAr = ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).getUserObjectPath();
			if (oAr.length > 1) {
				Object o = oAr[1];
				if (o instanceof Project) {
					p = (Project) o;
				}
			}
		}
		
		return p;
	}
	
	/**
	 * Ctrl+A widens the selection step by step. A single expanded node with children selects its
	 * direct children. Otherwise the shallowest parent among the selected nodes is found and all
	 * of its visible descendant rows are selected. Example: one selected leaf gets its siblings
	 * and their open subtrees; a leaf and a node one level higher resolve to the higher node's
	 * parent.
	 */
	private void performCtrlA() {
		
		TreePath[] tp = tree.getSelectionPaths();
		
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		if (tp != null) {
			for (TreePath entry : tp) {
				Object o = entry.getLastPathComponent();
				if (o instanceof DefaultMutableTreeNode) {
					nodes.add((DefaultMutableTreeNode) o);
				}
			}
		}
		
		boolean isValid = true;
		if (nodes.size() == 1) {
			
			// One selected node that is a leaf, or that is collapsed, falls through to the
			// parent-based branch below.
			isValid = nodes.get(0).getChildCount() == 0 ? true : false;
			
			if (isValid == false) {
				TreePath tmp = new TreePath(nodes.get(0).getPath());
				if (tree.isExpanded(tmp) == true) {
					isValid = false;
				} else {
					isValid = true;
				}
			}
		}
		
		if (!isValid) {
			// Only direct childrens will be selected
			TreeUtils.selectDirectChildren(tree, nodes.get(0));
			
		} else {

			// In this case, we want to select the visible descendants of the highest parent of the selected nodes
			if (nodes.size() == 0) return;
			
			// Ties keep the first parent found, because only a strictly lower level replaces it.
			DefaultMutableTreeNode highestPriorityNode = null;
			int level = -1;
	
			for (DefaultMutableTreeNode entry : nodes) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) entry.getParent();
				if (highestPriorityNode == null) {
					highestPriorityNode = node;
					level = node.getLevel();
				} else {
					if (node.getLevel() < level) {
						highestPriorityNode = node;
						level = node.getLevel();
					}
				}
			}
			
			// At this point we should have the highest priority node -> select it with its children but follow the level
			TreeUtils.selectVisibleDescendantRows(tree, highestPriorityNode);
		}
	}
	
	/**
	 * lastSelectedNode is always recorded, but the select command is sent only while the tree has
	 * focus. A change made while focus is elsewhere is sent once focusGained runs. The command
	 * carries the user objects of all selected rows, not only the lead row.
	 */
	private void performTreeCurrentPathSelected() {
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		lastSelectedNode = node;

		if (node != null && tree.hasFocus()) {
			
			List<Object> list = new ArrayList<Object>();
			TreePath[] tp = tree.getSelectionPaths();
			for (TreePath entry : tp) {
				Object o = entry.getLastPathComponent();
				if (o instanceof DefaultMutableTreeNode) {
					list.add(((DefaultMutableTreeNode) o).getUserObject());
				}
			}
			
			CommandHelper.sendCommandSelectComponent(null, list, ToolProjectExplorer.this);
		}
	}
	
	/**
	 * Called from a java.util.Timer thread, so stopEditing is handed to the event dispatch thread
	 * instead of running on the timer's thread.
	 */
	private void checkForFocusChange() {
		if (tree.isEditing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tree.stopEditing();
				}
			});
		}
	}
	
	/**
	 * p is in tree coordinates. A point within 15 pixels of the top or bottom of the visible area
	 * moves the vertical bar by 5 units, clamped to 0 and the maximum. Example: a view at y 200
	 * with height 300 scrolls up for p.y 210 (yValue 10), and down for p.y 490 (yValue 290, above
	 * 285). The speed depends on how often dragOver fires.
	 */
	private void performRollScrollOnEdges(Point p) {
		
		if (p == null) return;
		
		Rectangle view = treeView.getViewport().getViewRect();
		int yValue = p.y - view.y;
		if (yValue < 15) {
			
			// Scroll up
			JScrollBar scrVer = treeView.getVerticalScrollBar();
			int current = scrVer.getValue();
			if (current == 0) return;
			current -= 5;
			if (current < 0) {
				current = 0;
			}
			
			scrVer.setValue(current);
			treeView.revalidate();
			
		} else {
			
			if (yValue > view.height - 15) {
				
				// Scroll down
				JScrollBar scrVer = treeView.getVerticalScrollBar();
				int current = scrVer.getValue();
				if (current == scrVer.getMaximum()) return;
				current += 5;
				if (current > scrVer.getMaximum()) {
					current = scrVer.getMaximum();
				}
				
				scrVer.setValue(current);
				treeView.revalidate();
			}
		}
	}
	
	/**
	 * True only when the target handler is a library and at least one dragged item is library data
	 * from a different root handler. One such item is enough, even if the others come from the
	 * target itself.
	 */
	private boolean moveFromLibToDifferentLib(ECDataHandler handler, List<Object> list) {
		
		if (handler == null || list == null) return false;
		if (handler.getHandlerType() != ECDataHandler.TYPE_LIBRARY) return false;
		
		// Check if at least one component is not from this lib
		for (Object o : list) {
			if (o instanceof ECData) {
				ECData d = (ECData) o;
				if (d.isLibraryData()) {
					if (d.getRootDataHandler() != handler) {
						// Means move
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Extracts the ECDataHandler from the object: the object itself if it is an ECDataHandler,
	 * or the root data handler if it is ECData
	 */
	public ECDataHandler extractDataHandlerFromUserObject(Object o) {
		
		// Any other object, such as a Project or the root's string, gives null, and
		// moveFromLibToDifferentLib then returns false.
		if (o instanceof ECDataHandler) {
			return (ECDataHandler) o;
		}
		if (o instanceof ECData) {
			return ((ECData) o).getRootDataHandler();
		}
		
		return null;
	}
	
	/**
	 * Cleans up the DND list to remove data that shouldnt belong to the order
	 */
	private List<Object> clearDNDList(List<Object> list, Object o) {
		
		List<Object> out = new ArrayList<Object>();
		
		if (list == null) return null;
		
		// A target ECData that is no container accepts no DND elements
		if (o instanceof ECData) {
			ECData d = (ECData) o;
			if (d.isContainer() == false) {
				return out; // this will return an empty list so no operation DND
			}
		}
		
		for (Object entry : list) {
			
			if (entry instanceof ECData) {
				ECData d = (ECData) entry;
				
				if (d.isContainer()) {
					out.add(entry);
				} else {
					
					if (d.getRootParent(false) == d) {
						out.add(entry);
					}
				}
			}
		}
		
		return out;
	}
	
	/*
	 * INHERITED
	 */
	public void onDataChanged(ObservableListAction action, Object obj, String type) {
		
		if (type == "Project") {
			
			newProjectEntry(action, obj);
			
		} else if (type == "Library") {
			
			if (action == ObservableListAction.DATA_CHANGE) {
				
				List<ECLibrary> libs = ProjectManager.getInstance().getOpenLibraries();
				
				tree.setFocusable(false);
				
				TreePath tp = tree.getSelectionPath();
		    if (tp != null) {
		      tree.setSelectionPath(tp);
		    }
				
				// Each library applies its own refresh container's settings to its subtree and
				// then clears them, as project refreshes do.
				for (ECLibrary l : libs) {
					ECTreeRefreshContainer refreshContainer = l.getTreeRefreshContainer();
					refreshContainer.refreshTreeWithCurrentSettings(tree, treeView, l.getTree());
					refreshContainer.clear();
				}
				
				tree.setFocusable(true);
			}
		}
	}
	
	/*
	 * INHERITED
	 */
	public void onDataChangedMap(ObservableListAction action, Object objKey, Object obj, String type) {
		// Nothing to do here
	}
	
	/*
	 * INHERITED
	 */
	public void mouseClicked(MouseEvent e) {
		
		if (SwingUtilities.isRightMouseButton(e)) {

			// Focus is requested before the selection changes, so the selection command below can
			// go out while the tree has focus.
			tree.requestFocusInWindow();
			
			// With no selection or only one row, the row nearest the click becomes the selection.
			// A multi-selection is kept, so the popup acts on all of it even when the click lands
			// elsewhere.
			int[] rows = tree.getSelectionRows();
			if (rows == null) {
				
				int row = tree.getClosestRowForLocation(e.getX(), e.getY());
				tree.setSelectionRow(row);
				
			} else {
				if (rows.length < 2) {
					
					int row = tree.getClosestRowForLocation(e.getX(), e.getY());
					tree.setSelectionRow(row);
				}
			}
			
			TreePath[] tp = tree.getSelectionPaths();
			if (tp == null) return;
			
			Object[] ar = new Object[tp.length];
			Project p = getProjectFromSeleciton(tp, ar);
			// No popup appears when no project can be found for the selection.
			if (p == null) return;
			
			// The popup is shown on the Director window, so the click point is converted from tree
			// coordinates into that window.
			Point topCorner = SwingUtilities.convertPoint(tree, e.getX(), e.getY(),
					Director.getInstance());
			
			ecPop.showPopup(Director.getInstance(), topCorner.x, topCorner.y, ar, p);
			
		} else if (SwingUtilities.isLeftMouseButton(e)) {
			
			// A double-click acts on the lead selected node, which the first click has already
			// selected.
			if (e.getClickCount() == 2) {
				
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if (node == null) return;
				
				Object o = node.getUserObject();
				if (node != null) {
					// Tested in this order, so these types and table templates are handled before
					// the general ECData branch is reached.
					if (o instanceof ECDiagramLink || o instanceof ECFileReference || o instanceof ECDataCableAssembly) {
						// Open the module
						CommandHelper.sendCCCommandOpenModule(node.getUserObject(), this);
						
					} else if (o instanceof ECDataTableTemplate) {
						// Bring up table template
						CommandHelper.showDialogEditTableTemplate((ECDataTableTemplate) o, this);
						
					} else if (o instanceof ECData) {
						if (((ECData) o).isEditorComponent()) {
							// Open editable components in the editor
							CommandHelper.sendCCCommandOpenInEditor((ECData) o, this);
						}
					}
				}
			}
		}
	}

	/*
	 * INHERITED
	 */
	public void mousePressed(MouseEvent e) {
		
		// Only a plain left press is recorded; with Ctrl, Meta or Shift held, the tree's own
		// multi-selection handling is left alone.
		if (SwingUtilities.isLeftMouseButton(e) && !e.isControlDown() && !e.isMetaDown() && !e.isShiftDown()) {
			
			this.tempRow = tree.getClosestRowForLocation(e.getX(), e.getY());
		}
	}
	
	/*
	 * INHERITED
	 */
	public void mouseReleased(MouseEvent e) {
		
		if (SwingUtilities.isLeftMouseButton(e) && !e.isControlDown() && !e.isMetaDown() && !e.isShiftDown()) {
			
			int currentRow = tree.getClosestRowForLocation(e.getX(), e.getY());
			// A plain press and release on the same row narrows any multi-selection to that row.
			// Example: with rows 2, 4 and 5 selected, clicking row 4 leaves only row 4. Pressing
			// on 4 and releasing on 6, as in a drag, changes nothing here.
			if (tempRow == currentRow) {
				tree.setSelectionRow(currentRow);
			}
		}
		
		// Reset after every release so a stale row from an earlier press cannot match.
		this.tempRow = -1;
	}
	
	/*
	 * INHERITED
	 */
	public void mouseEntered(MouseEvent e) {}

	/*
	 * INHERITED
	 */
	public void mouseExited(MouseEvent e) {}

	/*
	 * INHERITED
	 */
	public void valueChanged(TreeSelectionEvent e) {
		performTreeCurrentPathSelected();
	}
	
	/*
	 * INHERITED
	 */
	public void editingStopped(ChangeEvent e) {
		// Do nothing for now
	}

	/*
	 * INHERITED
	 */
	public void editingCanceled(ChangeEvent e) {
		// Cancelling still commits the editor's current text to lastSelectedNode through the
		// model, so a name typed before focus leaves the editor is kept.
		String newName = (String) cellEditor.getCellEditorValue();
		
		if (newName != null && lastSelectedNode != null) {
			treeModel.updateTreeNodeName(new TreePath(lastSelectedNode.getPath()), newName);
		}
	}
	
	/*
	 * INHERITED
	 */
	public void dragExit(DropTargetEvent arg0, Point ptMouse) {
	}

	/*
	 * INHERITED
	 */
	@SuppressWarnings("unchecked")
	public void drop(DropTargetDropEvent dte, Point ptMouse) {
		
		// FlexToolPanel hook for ECData dragged inside the application. The target is the tree's
		// current selection, which dragOver has moved to the row under the mouse. Depending on the
		// action, one of three commands is sent with the dragged objects and the target as source.
		if (isDropAcceptable(dte)) {
			
			Transferable t = dte.getTransferable();
			List<Object> list = null;
			
			try {
				// If reading the data fails, list stays null and the drop is then ignored.
				list = (List<Object>) t.getTransferData(ECDataTransferable.ECDataDataFlavor);
				
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (list != null) {
				
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if (node != null) {
					list = clearDNDList(list, node.getUserObject());
					ECDataHandler handler = extractDataHandlerFromUserObject(node.getUserObject());
					
					Bundle b = new Bundle();
					b.put("source", node.getUserObject());
					
					// Example: dragging library data onto a different library with only Shift held
					// becomes a move, with Ctrl or no modifier a copy, and a link action stays a
					// link. Drops onto the same library keep the action from the event.
					int action = dte.getDropAction();
					// If we move from one library to another, adjust the action according to the pressed keys:
					//  SHIFT only = move
					//  otherwise = copy, unless it is a link
					if (moveFromLibToDifferentLib(handler, list)) {
						if (dndCTRLPressed == false && dndSHIFTPressed == true) {
							action = DnDConstants.ACTION_MOVE;
						} else {
							if (action != DnDConstants.ACTION_LINK) {
								action = DnDConstants.ACTION_COPY;
							}
						}
					}
					
					if (action == DnDConstants.ACTION_COPY) {
						
						// Copy over the containers
						TreePath[] tp = tree.getSelectionPaths();
						if (tp == null) return;
						
						// The selection is now the drop row, so this gives the target's project,
						// not the source's.
						Project p = getProjectFromSeleciton(tp, new Object[tp.length]);
						
						b.put("object_array", list.toArray());
						b.put("flag_copy_container", true);
						b.put("ec_project", p);
						
						Director.getInstance().sendCmd(ECCommands.buildCommand(46, 0), b, this);
						
					} else if (action == DnDConstants.ACTION_LINK) {
						
						// Only if we are dropping one single item
						if (list.size() == 1 && list.get(0) instanceof ECData) {
							
							b.put("object_array", list.toArray());
							ECData d = (ECData) list.get(0);
							// A link needs exactly one ECData that has a parent, and the parent's
							// type must be neither 7 nor 8; otherwise nothing is sent.
							if (d.getParent() != null) {
								
								ECData parent = d.getParent();
								if (parent.getType() != 7 && parent.getType() != 8) {
									Director.getInstance().sendCmd(ECCommands.buildCommand(59, 0), b, this);
								}
							}
						}
						
					} else {
						// MOVE onto
						b.put("object_array", list.toArray());
						// Any other action, including a move, sends this command.
						Director.getInstance().sendCmd(ECCommands.buildCommand(12, 196608), b, this);
					}
				}
			}
			
		} else {
			// Only a rejected flavor reports failure here; an accepted drop that finds no list or
			// no target returns without calling dropComplete.
			dte.dropComplete(false);
		}
	}
		
	/*
	 * INHERITED
	 */
	public void dropActionChanged(DropTargetDragEvent arg0, Point arg1) {}
  
	/*
	 * INHERITED (inner DND)
	 */
	public void dragOver(DropTargetDragEvent dtde, Point ptMouse) {
		
		if (isDragAcceptable(dtde)) {
			
			// ptMouse is in panel coordinates and is converted into tree coordinates before the
			// row lookup and the edge scrolling.
			Point p = SwingUtilities.convertPoint(this, ptMouse, tree);
			int mouseRow = tree.getClosestRowForLocation(p.x, p.y);
			
			// If mouse row is differewnt, re-do the selection
			int[] rows = tree.getSelectionRows();
			if (rows != null) {
				if (rows.length == 1) {
					if (rows[0] != mouseRow) {
						// The selection follows the mouse as one row, which is also how drop finds
						// its target.
						tree.setSelectionRow(mouseRow);
					}
				} else {
					// If more than one row is selected, deselect and just set the new one
					tree.setSelectionRow(mouseRow);
				}
			} else {
				tree.setSelectionRow(mouseRow);
			}
			
			performRollScrollOnEdges(p);
			
			// Accepts every action the source offers; drop then decides which one applies.
			dtde.acceptDrag(dtde.getSourceActions());
			
		} else {
			dtde.rejectDrag();
		}
	}
	
	/*
	 * INHERITED
	 */
	public void dragEnter(DropTargetDragEvent dtde, Point ptMouse) {
		
		if (!isDragAcceptable(dtde)) {
      dtde.rejectDrag();
    }
	}
	
	/**
	 * Looks only at the first of the current flavors, and matches it to the ECData flavor by
	 * human-presentable name, not by DataFlavor equality.
	 */
	public boolean isDragAcceptable(DropTargetDragEvent d) {
		
		Transferable t = d.getTransferable();
		if (t == null) return false;
		
		DataFlavor[] flavors = d.getCurrentDataFlavors();
		if (!t.isDataFlavorSupported(flavors[0])) {
			return false;
		}
		
		// If drag flavour isnt EC Data flavor then we cannot drag it here
		if (!flavors[0].getHumanPresentableName().equals(ECDataTransferable.ECDataDataFlavor.getHumanPresentableName())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The same test as isDragAcceptable, for the drop event type.
	 */
	public boolean isDropAcceptable(DropTargetDropEvent d) {
		
		Transferable t = d.getTransferable();
		if (t == null) return false;
		
		DataFlavor[] flavors = d.getCurrentDataFlavors();
		if (!t.isDataFlavorSupported(flavors[0])) {
			return false;
		}
		
		// If drag flavour isnt EC Data flavor then we cannot drag it here
		if (!flavors[0].getHumanPresentableName().equals(ECDataTransferable.ECDataDataFlavor.getHumanPresentableName())) {
			return false;
		}
		
		return true;
	}
	
	/*
	 * INHERITED
	 */
	public boolean isDNDEnabled() {
		return true;
	}

	/*
	 * INHERITED
	 */
	public void updateData(Bundle b) {
		if (b == null) return;
		
		// Reloads the popup's custom passives only when the bundle's "boolean" entry is true.
		if (b.getBoolean("boolean"))
			ecPop.reloadCustomPassives();
	}

	/*
	 * INHERITED
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == tvSearch) {
			// Sent when the field fires an action, such as on Enter, and not on each keystroke.
			CommandHelper.sendCCCommandSearchExplorer(tvSearch.getText(), this);
		}
	}

	/*
	 * INHERITED
	 */
	public void focusGained(FocusEvent evt) {
		
		// The editor component is fetched lazily; once it is non-null the field is set and the
		// listener is not added again.
		if (cellEditorComponent == null) {
      cellEditorComponent = cellEditor.getEditingComponent();
      if (cellEditorComponent != null)
        cellEditorComponent.addFocusListener(this);
    }
    if (evt.getSource() == tree) {
    	// When the tree regains focus the current selection is sent again, because changes made
    	// while it lacked focus were only recorded.
    	performTreeCurrentPathSelected();
    }
	}

	/*
	 * INHERITED
	 */
	public void focusLost(FocusEvent evt) {
		
		if (cellEditorComponent == null) {
      cellEditorComponent = cellEditor.getEditingComponent();
      if (cellEditorComponent != null)
        cellEditorComponent.addFocusListener(this);
    }
    // When the editor component loses focus during an edit, a check runs 100 ms later and stops
    // editing if the edit is still open. The delay lets the focus transfer finish first; the
    // timer's thread ends with its one task.
    if (evt.getSource() == cellEditor.getEditingComponent() && tree.isEditing()) {
    	Timer timer = new Timer();
    	timer.schedule(new TimerTask() {
    		public void run() {
    			timer.cancel();
    			checkForFocusChange();
    		}
    	}, 100);
    }
	}
	
  /*
   * INNER CLASSES
   */
  class TreeDragSource implements DragGestureListener, DragSourceListener {
    /**
     * Each instance owns its own DragSource, separate from the shared default one.
     */
    DragSource source;
    DragGestureRecognizer recognizer;
    /**
     * Stays null until a gesture starts a drag with at least one user object, and is replaced at
     * every new drag.
     */
    ECDataTransferable transferable;
    /**
     * After a gesture this holds the last selected node that was painted.
     */
    DefaultMutableTreeNode oldNode;
    /**
     * Starts at 100x20 and is reallocated by resizeBufferedImage, with each side capped at 1024.
     */
    BufferedImage mainImage = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
    JTree sourceTree;

    public TreeDragSource(JTree tree, int actions) {
      // sourceTree is the same tree as the outer field, and both are used below.
      sourceTree = tree;
      source = new DragSource();
      // The recognizer calls dragGestureRecognized on the tree's drag gesture, limited to the
      // actions passed in.
      recognizer = source.createDefaultDragGestureRecognizer(sourceTree, actions, this);
    }

    public Transferable getTransferable() {
      return transferable;
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
      TreePath path = sourceTree.getSelectionPath();
      // The lead path must lie below the hidden root.
      if ((path == null) || (path.getPathCount() <= 1)) {
        // We can't move the root node or an empty selection
        return;
      }
      
      // Computes the union of all selected row bounds, paints each row into the drag image at its
      // offset from that union, and collects the user objects to transfer. Example: rows at
      // (20,40,120,18) and (36,58,90,18) give a union of (20,40,120,36), and the second row is
      // painted at offset (16,18).
      TreePath[] paths = tree.getSelectionPaths();
    
    	Rectangle[] pathBoundsArray = null;
    	Rectangle fullBounds = null;
    	
    	if (paths != null && paths.length > 0) {
    		pathBoundsArray = new Rectangle[paths.length];
    		
    		List<Object> list = new ArrayList<Object>(paths.length);
    		for (int i = 0; i < paths.length; i++) {
    			
          Rectangle r = tree.getPathBounds(paths[i]);
          if (r != null) {
          	
          	pathBoundsArray[i] = r;
          	
          	if (fullBounds == null) {
          		fullBounds = new Rectangle();
          		fullBounds.setBounds(r);
          	} else {
          		SwingUtilities.computeUnion(
          				r.x, 
          				r.y, 
          				r.width, 
          				r.height, 
          				fullBounds);
          	}
          }
    		}
    		
    		// If no row has bounds, a 1x1 area is cleared and used as the image.
    		int mainX = 1;
    		int mainY = 1;
        if (fullBounds != null) {
        	resizeBufferedImage(fullBounds.width, fullBounds.height);
        	
        	// Correct the value in case it is too big
        	mainX = fullBounds.width;
        	// The drawn and exported area is the union size capped at 1024 on each side, matching
        	// the cap in resizeBufferedImage.
        	mainY = fullBounds.height;
        	
        	if (mainX > 1024) {
        		mainX = 1024;
        	}
        	if (mainY > 1024) {
        		mainY = 1024;
        	}
        }
    		
	    	// Now, go through the image and paint the highlighted each cell in this area
        Graphics2D g2 = (Graphics2D) mainImage.getGraphics();
        // The area is first cleared to transparent so pixels from an earlier drag do not show, and
        // then set back to normal source-over painting.
        g2.setComposite(AlphaComposite.Clear);
        g2.fillRect(0, 0, mainX, mainY);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
        
        // The accent color fills each row's background, falling back to gray when the look and
        // feel defines none.
        Color c = UIManager.getColor("Component.accentColor");
        if (c == null) {
        	c = Color.GRAY;
        }
        
        // Loop over all paths and paint them
        for (int i = 0; i < paths.length; i++) {
        	
        	// Check to see if we have a valid rectangle. If no, dont do anything
        	Rectangle r = pathBoundsArray[i];
        	
        	if (r != null) {
        		
        		// Translate the graphics object to the location of the current rectangle in question
            g2.translate(r.x - fullBounds.x, r.y - fullBounds.y);
            
            oldNode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
          	// Rendered as selected and focused so the rows look highlighted in the image.
          	Component renderComp = renderer.getTreeCellRendererComponent(sourceTree, oldNode, true, true, oldNode.isLeaf(), 0, false);
          	
          	// The renderer component sits in no container, so it must be sized by hand before
          	// printAll can lay it out.
          	renderComp.setSize(pathBoundsArray[i].width, pathBoundsArray[i].height);
          	renderComp.revalidate();
          	
          	g2.setColor(c);
        		g2.fillRect(0, 0, r.width, r.height);
        		
        		// Painted over the accent fill while the graphics are still translated to this
        		// row's offset.
        		renderComp.printAll(g2);
        		
        		// Reset the graphics context
        		g2.translate(-(r.x - fullBounds.x), -(r.y - fullBounds.y));
        		
        		Object o = oldNode.getUserObject();
            if (o != null) {
    	        list.add(o);
            }
        	}
        }
        
        g2.dispose();
    		
        if (!list.isEmpty()) {
        	transferable = new ECDataTransferable(list);
        	// The image is the used part of mainImage, anchored at the cursor. The global handler
        	// is switched on here and back off in dragDropEnd.
        	dge.startDrag(DragSource.DefaultMoveDrop, mainImage.getSubimage(0, 0, mainX, mainY), new Point(), transferable, this);
        	GlobalDNDHandler.getInstance().enableGlobalDNDEvent(true);
        }
    	}
		}
    
    /*
     * Resizes the bufferdImage
     */
    private void resizeBufferedImage(int newWidth, int newHeight) {
    	
    	// The image is reallocated to the requested size, capped at 1024 per side, when either
    	// side is too small. Example: 100x20 asked for 300x40 becomes 300x40, and a request for
    	// 80x18 keeps the current image.
    	if (mainImage.getWidth() < newWidth || mainImage.getHeight() < newHeight) {
    		
    		int width = newWidth;
    		int height = newHeight;
    		
    		if (width > 1024) {
    			width = 1024;
    		}
    		if (height > 1024) {
    			height = 1024;
    		}
    		
    		if (mainImage.getWidth() >= width && mainImage.getHeight() >= height) return;
    		
    		mainImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    	}
    }

    public void dragEnter(DragSourceDragEvent dsde) {}

    @SuppressWarnings("unchecked")
    public void dragOver(DragSourceDragEvent dsde) {
    	
    	// Intercept the moment and update the cursor
    	int modifiers = dsde.getGestureModifiersEx();
    	dndSHIFTPressed = false;
      dndCTRLPressed = false;
    	if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0) {
    		dndSHIFTPressed = true;
    	}
    	if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) {
    		dndCTRLPressed = true;
    	}
    	
    	Cursor c = null;
    	// ds is the outer field that holds this same drag source, so this is the transferable
    	// built at the start of the current drag.
    	Transferable t = ds.getTransferable();
    	if (t != null) {
    		List<Object> list = null;
  			try {
	        list = (List<Object>) t.getTransferData(ECDataTransferable.ECDataDataFlavor);
  			} catch (UnsupportedFlavorException e) {
	        e.printStackTrace();
        } catch (IOException e) {
	        e.printStackTrace();
        }
    		
    		// The selection is the row under the mouse, which the panel's dragOver keeps current.
    		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    		if (node != null) {
    			
    			Object o = node.getUserObject();
    			ECDataHandler handler = extractDataHandlerFromUserObject(o);
    			// If we move from one library to the other, adjust the cursor accordingly
  				if (moveFromLibToDifferentLib(handler, list)) {
    				// The same Shift-only rule that drop applies, shown as a cursor.
    				if (dndCTRLPressed == false && dndSHIFTPressed == true) {
    					c = DragSource.DefaultMoveDrop;
    				} else {
    					// Button 1 with CTRL and SHIFT (old-style modifiers)
    					if (dsde.getGestureModifiers() == 19) {
    						c = DragSource.DefaultLinkDrop;
    					} else {
    						c = DragSource.DefaultCopyDrop;
    					}
    				}
  				}
    		}
    	}
    	
    	if (c == null) {
    		// Default action: button 1 with CTRL copies, with CTRL and SHIFT links (old-style modifiers)
      	if (dsde.getGestureModifiers() == 18) {
      		c = DragSource.DefaultCopyDrop;
      	} else if (dsde.getGestureModifiers() == 19) {
      		c = DragSource.DefaultLinkDrop;
      	} else {
      		c = DragSource.DefaultMoveDrop;
      	}
    	}
    	
    	// The cursor is only a hint; the action actually applied is chosen again in drop.
    	dsde.getDragSourceContext().setCursor(c);
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {}

    public void dragExit(DragSourceEvent dse) {}

    public void dragDropEnd(DragSourceDropEvent dsde) {
      // Runs whether the drop succeeded or not, so the global handler switched on at drag start is
      // always switched off.
      GlobalDNDHandler.getInstance().enableGlobalDNDEvent(false);
    }
  }

  /*
   * INNER CLASS DropTargetHandler
   * Drop target listener which handles dropping files onto the tree
   */
  protected class DropTargetHandler implements DropTargetListener {

    /**
     * Accepts only operating-system file lists, and brings the Director window to the front with
     * focus when it lacks focus, so the drop lands in a window the user can see.
     */
    protected boolean isDragAcceptable(DropTargetDragEvent e) {
    	
      // Check transfer type
      if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        if (!Director.getInstance().hasFocus()) {
        	Director.getInstance().toFront();
        	Director.getInstance().requestFocusInWindow();
        }
        return true;
      }
      return false;
    }

    protected boolean isDropAcceptable(DropTargetDropEvent e) {
    	
    	// Check transfer type
      if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        return true;
      }
      return false;
    }

    public void dragEnter(DropTargetDragEvent e) {
    }

    public void dragOver(DropTargetDragEvent e) {
      if (isDragAcceptable(e)) {
        // Accepted as a copy first; the row check below may still reject it.
        e.acceptDrag(DnDConstants.ACTION_COPY);
        
				// The location is converted into tree coordinates to find the row under the mouse.
				Point p = SwingUtilities.convertPoint(mainView, e.getLocation(), tree);
        int mouseRow = tree.getClosestRowForLocation(p.x, p.y);

				// If mouse row is differewnt, re-do the selection
				int[] rows = tree.getSelectionRows();
				if (rows != null) {
					if (rows.length == 1) {
						if (rows[0] != mouseRow) {
							// The selection follows the mouse one row at a time, as in the panel's
							// own dragOver, and drop later reads it as the target.
							tree.setSelectionRow(mouseRow);
						}
					} else {
						// If more than one row is selected, deselect and just set the new one
						tree.setSelectionRow(mouseRow);
					}
				} else {
					tree.setSelectionRow(mouseRow);
				}

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // Only rows holding ECData or a data handler accept files; with no row there is no node.
        if (node != null && (node.getUserObject() instanceof ECData || node.getUserObject() instanceof ECDataHandler)) {
        	// Do nothing
        } else {
        	e.rejectDrag();
        }
      } else {
        e.rejectDrag();
      }
    }
    
    public void dropActionChanged(DropTargetDragEvent e) {}

    public void dragExit(DropTargetEvent e) {
    }
    
    @SuppressWarnings("unchecked")
		public void drop(DropTargetDropEvent e) {
    	
    	if (isDropAcceptable(e)) {
        // Accepted with the event's own action before the data is read.
        e.acceptDrop(e.getDropAction());
        try {
          List<File> fileList = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);

          DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
          
          Point p = SwingUtilities.convertPoint(mainView, e.getLocation().x, e.getLocation().y, Director.getInstance());
          // The import popup gets the file list and the target's user object, and is placed on the
          // Director window at the converted drop point; with no selected node the drop fails.
          if (node != null)
            iPop.showPopup(Director.getInstance(), p.x, p.y, fileList, node.getUserObject());
          e.dropComplete(node != null);
          
        } catch (UnsupportedFlavorException e1) {
          e1.printStackTrace();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      } else {
        // Anything other than a file list is rejected.
        e.rejectDrop();
      }
    }

  }

}
