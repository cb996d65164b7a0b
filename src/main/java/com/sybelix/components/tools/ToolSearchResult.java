/*
 * Shows explorer search results as a sorted tree inside a flexible tool panel, where the user can
 * start searches, open results and drag them elsewhere. Pressing enter in the search field sends a
 * search command through CommandHelper. updateData rebuilds the tree from a Bundle that holds the
 * search string and a list of data handlers. Each matching ECData is wrapped in ECDataWrapper, and
 * a double click on a wrapped node sends a find command for its data. TreeDragSource paints the
 * selected rows into an image and starts a drag that carries their ECData, turning global
 * drag-and-drop handling on at the start and off when the drop ends.
 */
package com.sybelix.components.tools;

import com.kronotek.ecable.components.tree.ECTreeSelectionModel;
import com.kronotek.ecable.components.tree.ExplorerTreeModule;
import com.kronotek.ecable.components.tree.ExplorerTreeRenderer;
import com.kronotek.ecable.containers.components.helpers.CommandHelper;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.datahandlers.ECDataHandler;
import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.transfer.ECDataTransferable;
import com.kronotek.ecable.global.GlobalComparators;
import com.kronotek.ecable.resources.ECResources;
import com.sybelix.components.ExplorerTreeNode;
import com.sybelix.general.TreeNodeInterface;
import com.sparescripts.global.GlobalDNDHandler;
import com.sparescripts.list.ObservableListAction;
import com.sparescripts.swing.components.SSTextField;
import com.sparescripts.swing.components.flex.FlexToolPanel;
import com.sparescripts.utils.Bundle;
import com.sparescripts.utils.GeneralUtils;
import com.sparescripts.utils.TreeUtils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ToolSearchResult extends FlexToolPanel implements ActionListener {
    private JTree tree;
    private ExplorerTreeNode root;
    private DefaultTreeModel treeModel;
    private DefaultTreeCellRenderer renderer;
    /**
     * Shown above the tree whenever there is nothing to list; updateData changes its text and
     * visibility.
     */
    private JLabel lMsg = new JLabel("No search results available.");
    /**
     * Holds the drag source built at the end of initComponents, which registers itself on the
     * tree.
     */
    private TreeDragSource ds = null;

    private JLabel lIcon = new JLabel();
    private SSTextField tvSearch = new SSTextField();

    public ToolSearchResult() {
        initComponents();
    }

    /**
     * Builds the search bar above a message label and a scrollable tree, then attaches the
     * double-click handler and the drag source. The drag source uses the tree and the renderer
     * when a drag starts, so both must be created first.
     */
    private void initComponents() {
        // Set layout manager for the main view so that we can safely add the components to it
        mainView.setLayout(new BorderLayout());

        JPanel pControl = new JPanel();
        pControl.setBorder(new EmptyBorder(3, 0, 3, 0));
        pControl.setLayout(new GridBagLayout());

        tvSearch.setTextHint("Search...");
        tvSearch.setText("");
        // Pressing enter fires actionPerformed on this panel, which sends the search command.
        tvSearch.addActionListener(this);

        lIcon.setIcon(ECResources.getInstance().SEARCH);

        GridBagConstraints cIcon = new GridBagConstraints();
        cIcon.insets = new Insets(3, 3, 0, 3);
        pControl.add(lIcon, cIcon);

        GridBagConstraints cTF = new GridBagConstraints();
        cTF.insets = new Insets(3, 0, 0, 3);
        cTF.fill = GridBagConstraints.HORIZONTAL;
        // The text field takes all extra horizontal space, while the icon keeps its preferred
        // size.
        cTF.weightx = 1.0d;
        pControl.add(tvSearch, cTF);

        // Main content below this point
        root = new ExplorerTreeNode("Components List", GlobalComparators.objComparator); // Always keep this sorted

        treeModel = new ExplorerTreeModule(root);
        tree = new JTree(treeModel);
        tree.setEditable(false);
        tree.setShowsRootHandles(true);
        // The root stays hidden, so each handler group appears as a top-level node.
        tree.setRootVisible(false);
        tree.setSelectionModel(new ECTreeSelectionModel());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        renderer = new ExplorerTreeRenderer(false);
        tree.setCellRenderer(renderer);

        JScrollPane spTree = new JScrollPane(tree);
        spTree.setBorder(new EmptyBorder(0, 0, 0, 0));

        lMsg.setBackground(Color.WHITE);
        lMsg.setOpaque(true);

        JPanel pMain = new JPanel();
        pMain.setLayout(new BorderLayout());
        pMain.add(lMsg, BorderLayout.PAGE_START);
        pMain.add(spTree, BorderLayout.CENTER);

        // Add the main body and control panel into the main view
        mainView.add(pControl, BorderLayout.PAGE_START);
        mainView.add(pMain, BorderLayout.CENTER);

        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // getRowForLocation returns -1 for presses outside any row, so clicks on empty
                // space are ignored.
                int row = tree.getRowForLocation(e.getX(), e.getY());
                if (row != -1) {
                    if (e.getClickCount() == 2) {
                        // The node comes from the current selection, not from the row under the
                        // pointer.
                        ExplorerTreeNode node = (ExplorerTreeNode) tree.getLastSelectedPathComponent();

                        if (node != null) {
                            Object nodeInfo = node.getUserObject();
                            // Only result nodes carry an ECDataWrapper; the handler and project
                            // group nodes do nothing on a double click.
                            if (nodeInfo instanceof ECDataWrapper) {
                                // Double click on a result locates the data item
                                CommandHelper.sendCCCommandFindDataFromSearch(((ECDataWrapper) nodeInfo).getData(), e);
                            }
                        }
                    }
                }
            }
        });

        ds = new TreeDragSource(tree, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK);
    }

    public String getIdentifier() {
        return "search";
    }

    /**
     * Clears the tree, then builds one group node per non-null handler that holds every ECData
     * whose tree name contains the search string, ignoring case. A search for "pump" matches
     * "Pump-1" and "MainPump" but not "pmp". A null bundle leaves the tree empty and the message
     * label unchanged.
     */
    public void updateData(Bundle bundle) {
        root.removeAllChildren();

        if (bundle != null) {
            String searchString = bundle.getString("string");
            Object src = bundle.get("source");
            // The source must pass the ECDataHandler list check and the search string must not be
            // blank; otherwise the generic message is shown and the tree stays empty.
            if (GeneralUtils.checkIfValidArrayList(src, ECDataHandler.class) && !searchString.isBlank()) {

                ArrayList<ECDataHandler> dataHandlers = (ArrayList<ECDataHandler>) src;

                boolean empty = true;
                for (ECDataHandler dataHandler : dataHandlers) {
                    if (dataHandler == null) continue;

                    ExplorerTreeNode file = null;
                    // ECDesign handlers are grouped under their root project; every other handler
                    // is grouped under itself.
                    if (dataHandler instanceof ECDesign) {
                        file = new ExplorerTreeNode(dataHandler.getRootProject(), GlobalComparators.objComparator);
                    } else {
                        file = new ExplorerTreeNode(dataHandler, GlobalComparators.objComparator);
                    }

                    List<ECData> dataList = dataHandler.getDataManger().getDataList();
                    if (dataList != null) {
                        for (ECData data : dataList) {
                            // Matching lowercases both sides and tests the tree name, while the
                            // wrapper displays the data's tree path.
                            if (data.getTreeName().toLowerCase().contains(searchString.toLowerCase())) {
                                file.add(new ExplorerTreeNode(new ECDataWrapper(data), GlobalComparators.objComparator));
                            }
                        }
                    }

                    // Groups without matches are dropped, so empty stays true only when no handler
                    // matched anything.
                    if (file.getChildCount() != 0) {
                        root.add(file);
                        empty = false;
                    }
                }

                if (empty) {
                    // The search string is appended so the user can see which search found
                    // nothing.
                    lMsg.setText("No search results available. (" + searchString + ")");
                    lMsg.setVisible(true);
                } else {
                    lMsg.setVisible(false);
                }

            } else {
                lMsg.setText("No search results available.");
                lMsg.setVisible(true);
            }
        }

        // The nodes were changed directly, so the tree is reloaded and then fully expanded to show
        // every match.
        TreeUtils.reloadTree(tree, root);
        TreeUtils.expandAllNodes(tree);

    }

    /**
     * Left empty: list changes do not affect the shown results, which change only through
     * updateData.
     */
    public void onDataChanged(ObservableListAction action, Object arg1, String key) {

    }

    public void onDataChangedMap(ObservableListAction action, Object arg1, Object arg2, String key) {

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the search field's action starts a search.
        if (e.getSource() == tvSearch) {
            CommandHelper.sendCCCommandSearchExplorer(tvSearch.getText(), this);
        }
    }

    /**
     * Adapts an ECData for the result tree and forwards every call to it, except that the name is
     * the data's tree path rather than its tree name. toString returns the same path text.
     */
    private class ECDataWrapper implements TreeNodeInterface {

        private ECData data = null;

        public ECDataWrapper(ECData data) {
            this.data = data;
        }

        public ECData getData() {
            return data;
        }

        @Override
        public DefaultMutableTreeNode getTree() {
            return data.getTree();
        }

        @Override
        public Icon getTreeIcon() {
            return data.getTreeIcon();
        }

        @Override
        public Icon getTreeIconExpanded() {
            return data.getTreeIconExpanded();
        }

        @Override
        public String getTreeName() {
            return data.getTreePath();
        }

        @Override
        public String getEditorValue() {
            return data.getEditorValue();
        }

        @Override
        public boolean isTreeNodeHidden() {
            return data.isTreeNodeHidden();
        }

        @Override
        public boolean isDisabled() {
            return data.isDisabled();
        }

        @Override
        public String toString() {
            return getTreeName();
        }
    }

    private class ExtensionMutableNode implements TreeNodeInterface {

        protected ExplorerTreeNode treeNode = new ExplorerTreeNode(this, GlobalComparators.objComparator);
        private TreeNodeInterface tni = null;

        public ExtensionMutableNode(TreeNodeInterface tni) {
            this.tni = tni;
        }

        @Override
        public DefaultMutableTreeNode getTree() {
            return treeNode;
        }

        @Override
        public Icon getTreeIcon() {
            return tni.getTreeIcon();
        }

        @Override
        public Icon getTreeIconExpanded() {
            return tni.getTreeIconExpanded();
        }

        @Override
        public String getTreeName() {
            return tni.getTreeName();
        }

        @Override
        public String getEditorValue() {
            return getTreeName();
        }

        @Override
        public boolean isTreeNodeHidden() {
            return false;
        }

        @Override
        public boolean isDisabled() {
            return false;
        }
    }

    /**
     * Starts drags from the result tree. On a gesture it paints the selected rows into an
     * offscreen ARGB image and starts a drag that carries their ECData. The image buffer is kept
     * between drags and replaced only when a selection does not fit.
     */
    private class TreeDragSource implements DragGestureListener, DragSourceListener {
        private DragSource source = null;
        private DragGestureRecognizer recognizer = null;
        private ECDataTransferable transferable = null;
        private DefaultMutableTreeNode oldNode = null;
        /**
         * The initial drag image buffer is 100x20; resizeBufferedImage replaces it when a
         * selection needs more room.
         */
        private BufferedImage mainImage = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
        private JTree sourceTree;

        public TreeDragSource(JTree sourceTree, int actions) {
            this.sourceTree = sourceTree;
            source = new DragSource();
            recognizer = source.createDefaultDragGestureRecognizer(this.sourceTree, actions, this);
        }

        public Transferable getTransferable() {
            return transferable;
        }

        /**
         * Replaces the buffer only when the requested width or height exceeds it, capping each
         * side at 1024. A 300x2000 request on a 100x20 buffer creates a 300x1024 image, and a
         * later 200x50 request keeps that image.
         */
        private void resizeBufferedImage(int width, int height) {
            if (mainImage.getWidth() < width || mainImage.getHeight() < height) {
                int newWidth = width;
                int newHeight = height;

                if (newWidth > 1024) {
                    newWidth = 1024;
                }

                if (newHeight > 1024) {
                    newHeight = 1024;
                }

                // Capping can make the request fit after all: 2000x10 against a 1024x20 buffer
                // caps to 1024x10, which already fits, so no new image is made.
                if (mainImage.getWidth() >= newWidth && mainImage.getHeight() >= newHeight) {
                    return;
                }

                mainImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);

            }
        }

        /**
         * Unions the bounds of all selected rows and paints each visible row at its offset within
         * that union. It collects the ECData of result rows and starts a drag only if at least one
         * ECData was found.
         */
        @Override
        public void dragGestureRecognized(DragGestureEvent dge) {
            TreePath selPath = sourceTree.getSelectionPath();

            // A path count of 1 means only the hidden root is selected, so there is nothing to
            // drag.
            if ((selPath == null) || (selPath.getPathCount() <= 1)) {
                return;
            }

            // This reads the outer tree field, which is the same tree passed in as sourceTree.
            TreePath[] paths = tree.getSelectionPaths();
            Rectangle pBounds = null;
            Rectangle[] pathBounds = null;

            if ((paths != null) && (paths.length > 0)) {
                pathBounds = new Rectangle[paths.length];
                // Overall bounds of the selection
                pBounds = null;
                // Size of the region of the drag image that is used
                int iWidth = 1;
                int iHeight = 1;
                List<ECData> nodes = new ArrayList<ECData>(paths.length);

                for (int i = 0; i < paths.length; i++) {
                    pathBounds[i] = tree.getPathBounds(paths[i]);
                    if (pathBounds[i] != null) {
                        if (pBounds == null) {
                            pBounds = new Rectangle();
                            pBounds.setBounds(pathBounds[i]);
                        } else {
                            // computeUnion grows pBounds to cover each row. Rows with null bounds,
                            // such as rows not currently shown, are skipped here and again when
                            // painting.
                            SwingUtilities.computeUnion(pathBounds[i].x, pathBounds[i].y, pathBounds[i].width,
                                    pathBounds[i].height, pBounds);
                        }
                    }
                }
                // Size the drag image to the selection, capped at 1024
                if (pBounds != null) {
                    resizeBufferedImage(pBounds.width, pBounds.height);

                    iWidth = pBounds.width;
                    iHeight = pBounds.height;

                    // The drawn area uses the same 1024 cap as the buffer, so getSubimage stays
                    // inside it. A 1200x18 selection gives a 1024x18 image.
                    if (iWidth > 1024) {
                        iWidth = 1024;
                    }

                    if (iHeight > 1024) {
                        iHeight = 1024;
                    }
                }

                Graphics2D graphics = (Graphics2D) mainImage.getGraphics();

                // Only the used region is cleared to transparent, because the buffer still holds
                // pixels from earlier drags.
                graphics.setComposite(AlphaComposite.Clear);

                graphics.fillRect(0, 0, iWidth, iHeight);

                graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

                // The background comes from the look-and-feel accent colour, with gray as the
                // fallback.
                Color background = UIManager.getColor("Component.accentColor");
                if (background == null) {
                    background = Color.GRAY;
                }

                Component tRenderer;

                for (int i = 0; i < paths.length; i++) {
                    Rectangle bounds = pathBounds[i];
                    if (bounds != null) {
                        // Moves the origin to the row's offset inside the selection; the reverse
                        // translate below restores it before the next row.
                        graphics.translate(bounds.x - pBounds.x, bounds.y - pBounds.y);
                        oldNode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                        // The renderer is asked to draw the row as selected and focused, so it
                        // uses its selected style.
                        tRenderer = renderer.getTreeCellRendererComponent(sourceTree, oldNode, true, true,
                                oldNode.isLeaf(), 0, false);

                        // The renderer component is not part of a shown hierarchy, so it must be
                        // sized before printAll can paint it.
                        tRenderer.setSize(bounds.width, bounds.height);
                        tRenderer.revalidate();
                        graphics.setColor(background);
                        graphics.fillRect(0, 0, bounds.width, bounds.height);
                        tRenderer.printAll(graphics);
                        graphics.translate(-(bounds.x - pBounds.x), -(bounds.y - pBounds.y));
                        if (oldNode.getUserObject() instanceof ECDataWrapper) {
                            ECData d = ((ECDataWrapper) oldNode.getUserObject()).getData();
                            if (d != null) {
                                nodes.add(d);
                            }
                        }
                    }
                }

                graphics.dispose();
                // If only group rows are selected, nodes stays empty and no drag starts.
                if (!nodes.isEmpty()) {
                    transferable = new ECDataTransferable(nodes);

                    dge.startDrag(DragSource.DefaultMoveDrop, mainImage.getSubimage(0, 0, iWidth, iHeight), new Point(),
                            transferable, this);

                    // Global drag-and-drop handling stays on until dragDropEnd turns it off.
                    GlobalDNDHandler.getInstance().enableGlobalDNDEvent(true);
                }
            }
        }

        @Override
        public void dragEnter(DragSourceDragEvent event) {

        }

        @Override
        public void dragOver(DragSourceDragEvent event) {

        }

        @Override
        public void dropActionChanged(DragSourceDragEvent event) {

        }

        @Override
        public void dragExit(DragSourceEvent event) {

        }

        @Override
        public void dragDropEnd(DragSourceDropEvent event) {
            GlobalDNDHandler.getInstance().enableGlobalDNDEvent(false);
        }
    }

}
