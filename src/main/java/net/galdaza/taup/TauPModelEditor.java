package net.galdaza.taup;

import edu.sc.seis.TauP.NoSuchMatPropException;
import edu.sc.seis.TauP.TauPException;
import edu.sc.seis.TauP.VelocityModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import net.galdaza.swing.EditorEntry;
import net.galdaza.swing.FormattedTextFieldsEditor;
import net.galdaza.swing.SwingExt;
import net.galdaza.swing.SwingText;

public class TauPModelEditor extends JPanel implements ActionListener, CaretListener, ComponentListener {

    boolean DEBUG = false;
    protected static final int MAX_TEXT_COLS = 25; // max text field width for text fields
    protected static final int MAX_DOUBLE_COLS = 12; // max text field width for double fields
    protected static final String TEXT_DELIMITER = ","; // text delimiter
    protected static final NumberFormat NUMBER_FORMAT_FRACT_6 = NumberFormat.getNumberInstance();

    private static final long serialVersionUID = 1L;

    protected JFrame parentFrame = null;
    private ArrayList<TauPModelEditorListener> tauPModelEditorListeners = new ArrayList(); // list of listeners

    private File modelFileName = null;
    protected String title = null;

    protected JDialog dialog = null;
    public static final int SAVE_AS_OPTION = 0;
    public static final int SAVE_OPTION = 1;
    public static final int CLOSE_QUIT_OPTION = 2;
    protected int currentOption = CLOSE_QUIT_OPTION;
    protected JButton saveButton = null;
    protected JButton saveAsButton = null;
    protected JButton cancelQuitButton = null;
    protected String cancelCloseText = SwingText.CANCEL;
    protected boolean closeInsteadOfCancel = false;

    protected JTextArea messageLabel = null;
    protected String lastMessage = "";

    protected JLabel fileNameLabel = null;
    protected String lastSavedModelSignature = "";

    protected JPanel editPane = null;
    protected JEditorPane modelDisplayPane = null;
    protected DefaultHighlighter.DefaultHighlightPainter highlightPainterNormal = new DefaultHighlighter.DefaultHighlightPainter(Color.cyan);
    protected DefaultHighlighter.DefaultHighlightPainter highlightPainterError = new DefaultHighlighter.DefaultHighlightPainter(Color.red);

    protected ArrayList<ModelLine> modelLineList = new ArrayList();
    protected ModelLine currentModelLine = null;

    protected FormattedTextFieldsEditor tauPModelLineEditor = null;
    protected JComboBox lineTypeComboBox = null;
    protected JButton updateLineButton = null;
    protected JButton insertLineBeforeButton = null;
    protected JButton insertLineAfterButton = null;
    protected JButton moveUpButton = null;
    protected JButton moveDownButton = null;
    protected JButton deleteLineButton = null;
    protected JButton moveLineUp = null;
    protected JButton moveLineDown = null;
    protected JCheckBox xxx = null;

    protected JPanel velocityPlotPanel = null;

    /**
     * TauPModelEditor constructor with default title. Shown as a non-blocking
     * dialog.
     *
     * @param parentFrame parent Frame
     * @param modelFileName full path filename of model file
     * @throws TauPException
     *
     */
    public TauPModelEditor(JFrame parentFrame, File modelFileName) throws TauPException {

        this(parentFrame, modelFileName, null, false);

    }

    /**
     * TauPModelEditor constructor. Shown as a non-blocking dialog.
     *
     * @param parentFrame parent Frame
     * @param modelFileName full path filename of model file
     * @param title dialog title, or null for the default title
     * @param debug debug flag
     * @throws TauPException
     *
     */
    public TauPModelEditor(JFrame parentFrame, File modelFileName, String title, boolean debug) throws TauPException {

        NUMBER_FORMAT_FRACT_6.setGroupingUsed(false);
        NUMBER_FORMAT_FRACT_6.setMinimumFractionDigits(1);
        NUMBER_FORMAT_FRACT_6.setMaximumFractionDigits(6);

        this.parentFrame = parentFrame;

        // set model file name
        this.setModelFileName(modelFileName);

        // set title
        if (title != null) {
            this.title = title;
        } else {
            this.title = TauPText.VELOCITY_MODEL_EDITOR;
        }

        this.DEBUG = debug;

        // initialize stuff
        init();

    } // TauPModelEditor()

    /**
     * resource paths of packaged models
     */
    protected static String TAUP_MODELS_PACKAGE_NAME = "/net/galdaza/taup/models";
    protected static String TAUP_STD_MODELS_PACKAGE_NAME = "/edu/sc/seis/TauP/StdModels";

    private static final boolean DEBUG_MODEL_LOAD = false;

    /**
     * read velocity model.
     *
     */
    public void readModel() {

        // read current model
        if (this.getModelFileName() != null) {

            writeMessage("INFO: reading input model file: " + getModelFileName());

            // read full model file into line array
            List<String> lineArray = null;

            // read file directly
            try {
                lineArray = Files.readAllLines(FileSystems.getDefault().getPath(getModelFileName().getAbsolutePath()), StandardCharsets.UTF_8);
            } // read file directly
            catch (Exception e) {

                // try reading as packaged resource
                String modelFileNameStr = getModelFileName().getName();
                InputStream inStream = null;
                try {
                    Class cl = getClass();
                    inStream = cl.getResourceAsStream(TAUP_MODELS_PACKAGE_NAME + "/" + modelFileNameStr);
                    if (inStream == null) {
                        inStream = cl.getResourceAsStream(TAUP_STD_MODELS_PACKAGE_NAME + "/" + modelFileNameStr);
                    }
                } catch (Exception e1) {
                    writeMessage("ERROR: " + e1 + ": reading input model file: " + getModelFileName());
                    e1.printStackTrace();
                }
                if (inStream == null) {
                    writeMessage("ERROR: TauPModelEditor: cannot find model file or TauP model with name: " + modelFileNameStr);
                    return;
                } else {
                    try (LineNumberReader fin = new LineNumberReader(new BufferedReader(new InputStreamReader(inStream)))) {
                        lineArray = new ArrayList<String>();
                        String inLine;
                        while ((inLine = fin.readLine()) != null) {
                            lineArray.add(inLine);
                        }
                    } catch (IOException e1) {
                        writeMessage("ERROR: " + e1 + ": reading input model file: " + getModelFileName());
                        e1.printStackTrace();
                    }
                }

            } // try reading as packaged resource

            // read lines as (NDLine, text) pairs
            String inLine = null;
            try {
                Iterator<String> iter = lineArray.iterator();
                int start = 0;
                while (iter.hasNext()) {

                    inLine = iter.next();

                    // parse (NDLine, text) pairs
                    NDLine ndLine = null;
                    String aLine = inLine.trim();// trim whitespace off beginning and end of line

                    if (aLine.startsWith("/") || aLine.startsWith("#")) {
                        // model comment line
                        ndLine = new NDCommentLine(aLine);

                    } else {

                        // parse line to split into fields
                        String[] fields = aLine.split("\\s+");

                        if (fields.length < 1) {
                            continue;
                        }

                        try {
                            // parse velocity line
                            // read line into fields following model spec
                            double depth = Double.parseDouble(fields[0]);
                            double pvel = Double.parseDouble(fields[1]);
                            double svel = Double.parseDouble(fields[2]);

                            // add velocity line
                            ndLine = new NDVelocityLine(depth, pvel, svel);

                        } catch (Exception e) {

                            try {
                                // parse velocity boundary line
                                // add boundary line
                                ndLine = new NDDiscontinuityLine(fields[0]);

                            } catch (TauPException e1) {
                                // bad line, keep as comment
                                writeMessage("ERROR: " + e1 + ": reading line: " + inLine + " in input model file: " + getModelFileName());
                                if (DEBUG) {
                                    e1.printStackTrace();
                                }
                                // model comment line
                                ndLine = new NDCommentLine("ERROR: " + aLine);

                            }
                        }
                    }

                    // construct line text
                    String lineText = ndLine.toString();
                    ModelLine modelLine = new ModelLine(lineText, start, ndLine);

                    // add (NDLine, text) pare to list
                    modelLineList.add(modelLine);

                    // update line start position
                    start += modelLine.text.length();
                }

                writeMessage("INFO: finished reading input model file: " + getModelFileName());

            } catch (Exception e) {
                writeMessage("ERROR: " + e + ": reading line: " + inLine + " in input model file: " + getModelFileName());
                if (DEBUG) {
                    e.printStackTrace();
                }
            }

            lastSavedModelSignature = modelLineList.toString();

        }

        return;

    } // readModel()

    /**
     * initialize TauPModelEditor.
     *
     * @throws TauPException
     *
     */
    protected void init() throws TauPException {

        layoutPanel();

        // read model
        modelLineList.clear();
        readModel();

        ModelLine insertAfterLine = null;
        if (!modelLineList.isEmpty()) {
            // display model
            insertAfterLine = modelLineList.get(0);
            for (ModelLine modelLine : modelLineList) {
                if (modelLine.ndLine.type.equals(NDLine.Type.VELOCITY)) {
                    // move starting line to first velocity line
                    insertAfterLine = modelLine;
                    break;
                }
            }
        } else {
            // empty model, add a first velocity line
            insertAfterLine = insertLineAfter(null);
        }

        // update model display
        displayModel(insertAfterLine);

        // disable save button until model is edited.
        saveButton.setEnabled(false);

        return;

    } // init()

    /**
     * makeButton.
     *
     * @param name Button Label
     * @return JButton
     *
     */
    public JButton makeButton(String name) {
        JButton newButton = new JButton(name);
        newButton.addActionListener(this);
        newButton.setHorizontalAlignment(JButton.RIGHT);
        return newButton;
    }

    //Create and set up the panel.
    //The panel uses a BorderLayout, and consists of:
    //  a group of control buttons to manipulate lines,
    //  an entry panel for editing the currently selected line,
    //  a JEditorPane to display the velocity model,
    //  a display panel for the velocity plot,
    //  a text area to show messages,
    //  and save, save as, cancel buttons.
    public void layoutPanel() {

        removeAll();
        setLayout(new BorderLayout());
        addComponentListener(this); // to handle resize
        // top panel for model display and plot
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new GridLayout(1, 0));
        setBorder(SwingExt.defaultEmptyBorder);

        // bottom panel for message area and option buttons
        // file, save, saveas, cancel
        // file
        JLabel fileLabel = new JLabel(TauPText.MODEL_FILE + ": ");
        if (this.getModelFileName() != null) {
            fileNameLabel = new JLabel(this.getModelFileName().getAbsolutePath());
        } else {
            fileNameLabel = new JLabel(TauPText.UNSAVED_FILE);
        }
        JPanel fileNameLabelPanel = new JPanel();
        fileNameLabelPanel.add(fileLabel);
        fileNameLabelPanel.add(fileNameLabel);

        saveButton = new JButton(SwingText.SAVE);
        saveButton.addActionListener(this);
        if (this.getModelFileName() == null) {
            saveButton.setEnabled(false);
        }

        saveAsButton = new JButton(SwingText.SAVE_AS + "...");
        saveAsButton.addActionListener(this);

        cancelQuitButton = new JButton(cancelCloseText);
        cancelQuitButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(SwingExt.defaultBorderWidth, 0, 0, 0));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(fileNameLabelPanel);
        buttonPanel.add(new JLabel(" "));
        buttonPanel.add(saveButton);
        buttonPanel.add(saveAsButton);
        buttonPanel.add(cancelQuitButton);

        JPanel messageLabelPanel = new JPanel();
        messageLabel = new JTextArea(" ");
        messageLabel.setBackground(Color.black);
        messageLabel.setForeground(Color.green);
        messageLabelPanel.setBackground(Color.black);
        messageLabelPanel.add(messageLabel);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
        bottomPanel.add(buttonPanel);
        bottomPanel.add(messageLabelPanel);
        add(bottomPanel, BorderLayout.SOUTH);

        // components for top panel

        // line edit buttons
        insertLineBeforeButton = makeButton(TauPText.INSERT_BEFORE);
        insertLineAfterButton = makeButton(TauPText.INSERT_AFTER);
        moveUpButton = makeButton(TauPText.MOVE_UP);
        moveDownButton = makeButton(TauPText.MOVE_DOWN);
        deleteLineButton = makeButton(TauPText.DELETE_LINE);

        // line type
        lineTypeComboBox = new JComboBox(NDLine.Type.getTextArray());
        lineTypeComboBox.addActionListener(this);

        // update button
        updateLineButton = makeButton(TauPText.UPDATE);

        GridBagLayout gbl = new GridBagLayout();
        JPanel buttonsPanel = new JPanel(gbl);
        GridBagConstraints bConstraints = new GridBagConstraints();
        bConstraints.anchor = GridBagConstraints.NORTHEAST;
        bConstraints.fill = GridBagConstraints.HORIZONTAL;
        bConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(insertLineBeforeButton, bConstraints);
        buttonsPanel.add(insertLineBeforeButton);
        gbl.setConstraints(insertLineAfterButton, bConstraints);
        buttonsPanel.add(insertLineAfterButton);
        gbl.setConstraints(moveUpButton, bConstraints);
        buttonsPanel.add(moveUpButton);
        gbl.setConstraints(moveDownButton, bConstraints);
        buttonsPanel.add(moveDownButton);
        gbl.setConstraints(deleteLineButton, bConstraints);
        buttonsPanel.add(deleteLineButton);

        // editor fields panel
        JPanel editTypePanel = new JPanel();
        editTypePanel.add(new JLabel(TauPText.ENTRY_TYPE + ":"));
        editTypePanel.add(lineTypeComboBox);
        editTypePanel.add(updateLineButton);

        editPane = new JPanel(new BorderLayout());
        editPane.add(editTypePanel, BorderLayout.NORTH);
        JPanel editPane1 = new JPanel();
        editPane1.add(editPane, BorderLayout.CENTER);

        // wrap in display panel
        JPanel modelDisplayPanel = new JPanel(new BorderLayout());
        modelDisplayPanel.add(new JLabel(TauPText.DEPTH + ",  " + TauPText.P_VEL + ",  " + TauPText.S_VEL), BorderLayout.NORTH);
        // velocity model display
        modelDisplayPane = new JEditorPane();
        modelDisplayPane.setEditable(false);
        modelDisplayPane.addCaretListener(this);
        modelDisplayPanel.add(new JScrollPane(modelDisplayPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);

        // left panel for line edit buttons and line editor
        JPanel leftPanel = new JPanel(new GridLayout(2, 1));
        leftPanel.add(buttonsPanel);
        leftPanel.add(editPane1);

        centerPanel.add(leftPanel);
        centerPanel.add(modelDisplayPanel);
        // panel for velocity plot
        velocityPlotPanel = new JPanel();
        velocityPlotPanel.setBackground(Color.black);
        centerPanel.add(velocityPlotPanel);
        add(centerPanel, BorderLayout.CENTER);

        this.validate();

    } // layoutPanel()

    /**
     * show (display) TauPModelEditor as a non-blocking dialog.
     *
     */
    @Override
    public void show() {

        dialog = new JDialog(parentFrame, title, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setModalityType(Dialog.ModalityType.MODELESS);

        //Create and set up the content pane.
        JComponent newContentPane = this;
        newContentPane.setOpaque(true); //content panes must be opaque
        dialog.setContentPane(newContentPane);
        dialog.pack();
        SwingExt.setLocationToCenterOfScreen(dialog);
        dialog.setVisible(true);

        // disable save button until model is edited.
        saveButton.setEnabled(false);

        return;

    }

    /**
     * wasCancelled.
     *
     * @return boolean for ok (true) or cancel (false)
     *
     */
    public boolean wasCancelled() {
        return !(closeInsteadOfCancel);
    }

    /**
     * componentResized.
     *
     * @param evt event from componentResized.
     *
     */
    public void componentResized(ComponentEvent evt) {
        // save save button enabled state
        boolean isEnabled = saveButton.isEnabled();
        displayModel(currentModelLine);
        // reset save button enabled state
        saveButton.setEnabled(isEnabled);
    }

    /**
     * componentMoved.
     *
     * @param evt event from componentMoved.
     *
     */
    public void componentMoved(ComponentEvent evt) {
    }

    /**
     * componentShown.
     *
     * @param evt event from componentShown.
     *
     */
    public void componentShown(ComponentEvent evt) {
    }

    /**
     * componentHidden.
     *
     * @param evt event from componentHidden.
     *
     */
    public void componentHidden(ComponentEvent evt) {
    }

    /**
     * caretUpdate.
     *
     * @param caretEvent from user CaretEvent.
     *
     */
    public void caretUpdate(CaretEvent caretEvent) {

        // update text edit field controls to represent selected model line
        if (caretEvent.getSource() == modelDisplayPane) {

            int caretPosDot = caretEvent.getDot();
            int caretPosMark = caretEvent.getMark();
            if (DEBUG) {
                System.out.println("DEBUG: mark: " + caretPosMark + ", dot: " + caretPosDot + ", diff: " + (caretPosDot - caretPosMark));
            }

            // search for currently selected model line
            for (ModelLine modelLine : modelLineList) {
                if (caretPosMark < modelLine.end) {
                    // display line in text fields
                    try {
                        // choose highlight painter
                        DefaultHighlighter.DefaultHighlightPainter highlightPainter = highlightPainterNormal;
                        if (modelLine.isError()) {
                            highlightPainter = highlightPainterError;
                        }
                        // update selected interval highlight
                        modelDisplayPane.getHighlighter().removeAllHighlights();
                        modelDisplayPane.getHighlighter().addHighlight(modelLine.start, modelLine.end, highlightPainter);
                        if (modelLine.getMessage() != null) {
                            writeMessage(modelLine.getMessage());
                        }
                    } catch (BadLocationException e) {
                        Logger.getLogger(TauPModelEditor.class.getName()).log(Level.SEVERE, null, e);
                    }
                    if (DEBUG) {
                        System.out.println("DEBUG: caretUpdate: modelLine.ndLine: " + modelLine.ndLine);
                    }
                    updateModelLineEditor(modelLine);
                    break;
                }
            }

        }

    }

    /**
     * setCloseInsteadOfCancel.
     *
     * @param closeInsteadOfCancel;
     *
     */
    public void setCloseInsteadOfCancel(boolean closeInsteadOfCancel) {
        this.closeInsteadOfCancel = closeInsteadOfCancel;
        if (this.closeInsteadOfCancel) {
            cancelCloseText = SwingText.CLOSE;
        } else {
            cancelCloseText = SwingText.CANCEL;
        }
        cancelQuitButton.setText(cancelCloseText);
    }

    /**
     * getModelFileName.
     *
     * @return modelFileName.
     *
     */
    public File getModelFileName() {
        return modelFileName;
    }

    /**
     * setModelFileName.
     *
     * @param modelFileName_arg;
     *
     */
    public void setModelFileName(File modelFileName_arg) {

        // no model file
        if (modelFileName_arg == null) {
            modelFileName = null;
            return;
        }

        // check/fix .taup extension
        if (modelFileName_arg.getName().endsWith(".taup")) {
            modelFileName_arg =
                    new File(modelFileName_arg.getPath().substring(0, modelFileName_arg.getPath().indexOf(".taup")));
        }
        // check/fix .nd extension
        if (!modelFileName_arg.getName().endsWith(".nd")) {
            modelFileName_arg = new File(modelFileName_arg.getPath() + ".nd");
        }

        modelFileName = modelFileName_arg;
        return;
    }

    /**
     * write message into main message label.
     *
     * @param message The message to be written to label.
     *
     */
    public void writeMessage(String message) {

        if (messageLabel == null) {
            System.err.println(message);
            System.err.flush();
            return;
        } else if (message.toUpperCase().indexOf("ERROR") >= 0) {
            Toolkit.getDefaultToolkit().beep();
            System.err.println(message);
            System.err.flush();
            if (messageLabel != null) {
                messageLabel.setForeground(Color.red);
            }
        } else {
            System.out.println(message);
            if (messageLabel != null) {
                messageLabel.setForeground(Color.green);
            }
        }

        if (messageLabel != null) {
            messageLabel.setText(message);
        }
        lastMessage = message;

    } // writeMessage

    protected static final String NEWLINE = System.getProperty("line.separator");

    /**
     * create or update model line editor window from currently selected model
     * line.
     *
     * @param modelLine ModelLine model line to edit
     *
     */
    public void updateModelLineEditor(ModelLine modelLine) {

        this.currentModelLine = modelLine;
        // remove existing editor
        if (tauPModelLineEditor != null) {
            editPane.remove(tauPModelLineEditor);
        }
        // create/configure
        tauPModelLineEditor = new FormattedTextFieldsEditor(parentFrame, title, SwingText.OK, SwingText.CANCEL);
        EditorEntry.setBeepOnInvalidEntry(true);
        // initialize fields
        if (DEBUG) {
            System.out.println("DEBUG: updateModelLineEditor: modelLine.ndLine: " + modelLine.ndLine);
        }
        if (DEBUG) {
            System.out.println("DEBUG: updateModelLineEditor: modelLine.ndLine.type: " + modelLine.ndLine.type);
        }
        intializeTauPModelLineEditorFields(modelLine.ndLine);
        // layout tauPModelLineEditor
        tauPModelLineEditor.layoutPanel();
        editPane.add(tauPModelLineEditor, BorderLayout.CENTER);
        // set entry type
        if (DEBUG) {
            System.out.println("DEBUG: updateModelLineEditor: modelLine.ndLine.type: " + lineTypeComboBox.getSelectedItem() + " =? " + modelLine.ndLine.type.text);
        }
        lineTypeComboBox.setSelectedItem(modelLine.ndLine.type.text);
        // update editPane
        this.validate();
        // set currentModelLine property for later use
        this.currentModelLine = modelLine;
        if (DEBUG) {
            System.out.println("...");
        }
        return;

    }

    /**
     * initialize TauPModelLineEditor.
     *
     * @param tauPModelLine (NDLine) with which to initialize updateFields.
     *
     */
    public void intializeTauPModelLineEditorFields(NDLine tauPModelLine) {

        if (tauPModelLine.type.equals(NDLine.Type.VELOCITY)) {

            NDVelocityLine tauPModelVelocityLine = (NDVelocityLine) tauPModelLine;
            tauPModelLineEditor.addLabel(TauPText.EDIT_VELOCITY_NODE_ENTRY + ":");
            tauPModelLineEditor.addEntry("DEPTH", TauPText.DEPTH,
                    new Double(tauPModelVelocityLine.depth),
                    MAX_DOUBLE_COLS, -Double.MIN_NORMAL, Double.MAX_VALUE, NUMBER_FORMAT_FRACT_6);
            tauPModelLineEditor.addEntry("P_VEL", TauPText.P_VEL,
                    new Double(tauPModelVelocityLine.pvel),
                    MAX_DOUBLE_COLS, Double.MIN_NORMAL, Double.MAX_VALUE, NUMBER_FORMAT_FRACT_6);
            tauPModelLineEditor.addEntry("S_VEL", TauPText.S_VEL,
                    new Double(tauPModelVelocityLine.svel),
                    MAX_DOUBLE_COLS, 0.0, Double.MAX_VALUE, NUMBER_FORMAT_FRACT_6);

        } else if (tauPModelLine.type.equals(NDLine.Type.DISCONTINUITY)) {

            NDDiscontinuityLine tauPModelDiscontinuityLine = (NDDiscontinuityLine) tauPModelLine;
            tauPModelLineEditor.addLabel(TauPText.EDIT_DISCONTINUITY_ENTRY + ":");
            tauPModelLineEditor.addComboBoxEntry("DISCONTINUITY", TauPText.DISCONTINUITY_NAME,
                    NDDiscontinuityLine.Boundaries.getTextArray(),
                    tauPModelDiscontinuityLine.toString());
        } else if (tauPModelLine.type.equals(NDLine.Type.COMMENT)) {

            NDCommentLine tauPModelCommentLine = (NDCommentLine) tauPModelLine;
            tauPModelLineEditor.addEntry("COMMENT", "",
                    tauPModelCommentLine.text, 20);

        }

    }

    /**
     * updateTauPModelLineFields from TauPModelLineEditor fields.
     *
     * @param modelLine ModelLine to update with values from updateFields.
     * @return boolean indicating model line was updated validly with
     * updateFields.
     *
     */
    public boolean updateTauPModelLineFields(ModelLine modelLine) {

        boolean fieldsOK = false;

        if (modelLine.ndLine.type.equals(NDLine.Type.VELOCITY)) {

            NDVelocityLine tempModelLine = new NDVelocityLine();

            try {
                tempModelLine.depth = ((Number) tauPModelLineEditor.
                        getValue("DEPTH")).doubleValue();
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                return fieldsOK;
            }
            try {
                tempModelLine.pvel = ((Number) tauPModelLineEditor.
                        getValue("P_VEL")).doubleValue();
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                return fieldsOK;
            }
            try {
                tempModelLine.svel = ((Number) tauPModelLineEditor.
                        getValue("S_VEL")).doubleValue();
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                return fieldsOK;
            }
            // check before updating
            System.out.println("updateTauPModelLineFields: ndvl: " + tempModelLine);
            if (tempModelLine.svel > tempModelLine.pvel) {
                writeMessage("ERROR: S velocity, " + tempModelLine.svel + " is greater than the P velocity.");
            } else {
                modelLine.ndLine = tempModelLine;
                fieldsOK = true;
            }

        } else if (modelLine.ndLine.type.equals(NDLine.Type.DISCONTINUITY)) {
            try {
                modelLine.ndLine = new NDDiscontinuityLine((String) tauPModelLineEditor.
                        getValue("DISCONTINUITY"));
            } catch (TauPException e) {
            }
            fieldsOK = true;

        } else if (modelLine.ndLine.type.equals(NDLine.Type.COMMENT)) {
            modelLine.ndLine = new NDCommentLine((String) tauPModelLineEditor.getValue("COMMENT"));
            fieldsOK = true;

        }

        if (fieldsOK) {
            // reset text to line text
            modelLine.setText(modelLine.ndLine.toString());
            // correct comment offsets
            updateModelLineListIndices(modelLine);
        }

        return (fieldsOK);

    } // updateTauPModelLineFields()

    /**
     * updateModelLineListIndices, after some model line has been inserted,
     * deleted or changed in length.
     *
     * @param updateStartModelLine ModelLine model line to start update
     *
     */
    public void updateModelLineListIndices(ModelLine updateStartModelLine) {
        // get index of first line to update
        int indexModelLine = modelLineList.indexOf(updateStartModelLine);
        // set starting position; expect first line to start at zero
        int start = 0;
        if (indexModelLine > 0) {
            start = modelLineList.get(indexModelLine - 1).end;
        }
        // update start, end indices for all lines to end
        for (int i = indexModelLine; i < modelLineList.size(); i++) {
            ModelLine modelLine = modelLineList.get(i);
            modelLine.start = start;
            modelLine.end = start + modelLine.text.length();
            // update position for next line
            start = modelLine.end;
        }
    }

    public boolean displayModel(ModelLine modelLine) {

        // write model lines to modelDisplayPane
        StringBuilder sb = new StringBuilder();
        for (ModelLine ml : modelLineList) {
            // default text write out for model lines
            String tmls = ml.text;
            // if not comment line, replace spaces with tabs
            if (!tmls.startsWith("/") && !tmls.startsWith("#")) {
                tmls = tmls.replace(" ", "\t");
            }
            sb.append(tmls);
        }
        String modelDisplayText = sb.toString();
        modelDisplayPane.setText(modelDisplayText);

        if (modelLine != null) {
            modelDisplayPane.setCaretPosition(modelLine.end);
            modelDisplayPane.setCaretPosition(modelLine.start);
        }

        // read current model
        if (this.getModelFileName() != null) {

            // read TauP velocity model
            VelocityModel tModel = readAndCheckVelocityModel(new StringReader(modelDisplayText), this.getModelFileName().getName());
            if (tModel == null) {
                // velocity model check failed
                return false;
            }

            // plot model
            plotVelocityModel(tModel, this.getModelFileName().getName());
            // enable save button
            saveButton.setEnabled(true);

        }

        return true;

    } // displayModel()

    //Respond to user events
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        // click on update model line button
        if (source == updateLineButton) {
            writeMessage("INFO: updating model line: " + currentModelLine);
            currentModelLine.setError(false);
            currentModelLine.setMessage(null);
            // update model line with current values in line entry panel
            if (updateTauPModelLineFields(currentModelLine)) {
                // update model display
                ModelLine modelLine = currentModelLine;
                try {
                    ModelLine nextLine = modelLineList.get(modelLineList.indexOf(currentModelLine) + 1);
                    currentModelLine = nextLine;
                } catch (Exception e1) {
                    // do nothing
                }

                if (!displayModel(currentModelLine)) {
                    // reset current model line
                    currentModelLine = modelLine;
                    currentModelLine.setError(true);
                } else {
                    currentModelLine.setError(false);
                }
                // display message after model is displayed
                if (currentModelLine.isError()) {
                    currentModelLine.setMessage(lastMessage);
                    // make model line visible and selected
                    modelDisplayPane.setCaretPosition(currentModelLine.end);
                    modelDisplayPane.setCaretPosition(currentModelLine.start);
                } else {
                    writeMessage("INFO: model line updated: " + modelLine);
                }
            }

        } // update model line button

        // click on insert model line before button
        else if (source == insertLineBeforeButton) {
            currentModelLine = insertLineBefore(currentModelLine);
            displayModel(currentModelLine);

        } // insert model line before button

        // click on insert model line after button
        else if (source == insertLineAfterButton) {
            currentModelLine = insertLineAfter(currentModelLine);
            displayModel(currentModelLine);

        } // insert model line after button

        // click on move model line up button
        else if (source == moveUpButton) {
            currentModelLine = moveLineUp(currentModelLine);
            displayModel(currentModelLine);

        } // move model line up button

        // click on move model line down button
        else if (source == moveDownButton) {
            currentModelLine = moveLineDown(currentModelLine);
            displayModel(currentModelLine);

        } // move model line down button

        // click on delete model line button
        else if (source == deleteLineButton) {
            currentModelLine = deleteLine(currentModelLine);
            displayModel(currentModelLine);

        } // delete model line button

        // select model line type
        else if (source == lineTypeComboBox) {
            currentModelLine = changeLineType(currentModelLine);

        } // select model line type

        // click on save button
        else if (source == saveButton) {
            currentOption = SAVE_OPTION;
            saveCurrentModel(this.getModelFileName());
            this.setCloseInsteadOfCancel(true);

        } // save button

        // click on saveAs button
        else if (source == saveAsButton) {
            currentOption = SAVE_AS_OPTION;
            saveCurrentModelAs(this.getModelFileName());
        } // saveAs button

        // click on cancel button
        else if (source == cancelQuitButton) {
            // warn about saving on close
            currentOption = CLOSE_QUIT_OPTION;
            // check for unsaved changes
            if (!lastSavedModelSignature.equals(modelLineList.toString())) {
                while (true) {
                    int select = JOptionPane.showOptionDialog(null,
                            TauPText.UNSAVED_CHANGES_WARNING + "\n"
                            + (this.getModelFileName()
                            != null ? this.getModelFileName().getAbsolutePath()
                            : TauPText.UNSAVED_FILE),
                            SwingText.SAVE, // title
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null, // icon
                            null, // options
                            null); // initial value

                    if (select == JOptionPane.CANCEL_OPTION) {
                        // concel, do nothing
                        return;
                    } else if (select == JOptionPane.NO_OPTION) {
                        // continue with close
                        break;
                    } else if (select == JOptionPane.YES_OPTION) {
                        if (this.getModelFileName() != null) {
                            // save to current file
                            saveCurrentModel(this.getModelFileName());
                            break;
                        } else if (saveCurrentModelAs(this.getModelFileName())) {
                            break;
                        }
                    }
                // if saveCurrentModelAs cancelled
                // loop again to deal with it
                }
            } // check for unsaved changes
            dialog.dispose();
        } // cancel button

    } // actionPerformed();

    public ModelLine insertLineBefore(ModelLine insertBeforeModelLine) {
        ModelLine modelLine = null;
        NDLine ndLine = null;
        if (insertBeforeModelLine != null) {
            try {
                // copy model line
                modelLine = new ModelLine(insertBeforeModelLine.text, 0, (NDLine) insertBeforeModelLine.ndLine.clone());
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(TauPModelEditor.class.getName()).log(Level.SEVERE, null, ex);
            }
            modelLineList.add(modelLineList.indexOf(insertBeforeModelLine), modelLine);
        } else {
            // empty model, add a first velocity line
            ndLine = new NDVelocityLine(0d, 0d, 0d);
            modelLine = new ModelLine(ndLine.toString(), 0, ndLine);
            modelLineList.add(modelLine);
        }
        // update model line list indexes
        updateModelLineListIndices(modelLine);
        return modelLine;

    } /// insertLineBefore();

    public ModelLine insertLineAfter(ModelLine insertAfterModelLine) {
        ModelLine modelLine = null;
        NDLine ndLine = null;
        if (insertAfterModelLine != null) {
            try {
                // copy model line
                modelLine = new ModelLine(insertAfterModelLine.text, 0, (NDLine) insertAfterModelLine.ndLine.clone());
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(TauPModelEditor.class.getName()).log(Level.SEVERE, null, ex);
            }
            modelLineList.add(modelLineList.indexOf(insertAfterModelLine) + 1, modelLine);
        } else {
            // empty model, add a first velocity line
            ndLine = new NDVelocityLine(0d, 0d, 0d);
            modelLine = new ModelLine(ndLine.toString(), 0, ndLine);
            modelLineList.add(modelLine);
        }
        // update model line list indexes
        updateModelLineListIndices(modelLine);
        return modelLine;

    } /// insertLineAfter();

    public ModelLine moveLineUp(ModelLine movedModelLine) {
        int index = modelLineList.indexOf(movedModelLine);
        if (index < 1) {
            // cannot move up
            return movedModelLine;
        }
        // move in ArrayList (as a pointer)
        modelLineList.remove(index);
        modelLineList.add(index - 1, movedModelLine);
        // update model line list indexes
        updateModelLineListIndices(movedModelLine);

        return movedModelLine;

    } /// moveLineUp();

    public ModelLine moveLineDown(ModelLine movedModelLine) {
        int index = modelLineList.indexOf(movedModelLine);
        if (index > modelLineList.size() - 2) {
            // cannot move down
            return movedModelLine;
        }
        // move in ArrayList (as a pointer)
        modelLineList.remove(index);
        modelLineList.add(index + 1, movedModelLine);
        // update model line list indexes
        updateModelLineListIndices(modelLineList.get(index));

        return movedModelLine;

    } /// moveLineDown();

    public ModelLine deleteLine(ModelLine deleteModelLine) {
        ModelLine nextModelLine = null;
        int index = modelLineList.indexOf(deleteModelLine);
        modelLineList.remove(deleteModelLine);
        if (modelLineList.size() > 0) {
            if (index > modelLineList.size() - 1) {
                // deleted last - reset index
                index = modelLineList.size() - 1;
            }
            nextModelLine = modelLineList.get(index);
            // update model line list indexes
            updateModelLineListIndices(nextModelLine);
        }

        return nextModelLine;

    } /// deleteLine();

    public ModelLine changeLineType(ModelLine changeTypeModelLine) {

        if (DEBUG) {
            System.out.println("DEBUG: changeLineType: currentModelLine: " + changeTypeModelLine);
        }
        if (DEBUG) {
            System.out.println("DEBUG: changeLineType: lineTypeComboBox.getSelectedItem(): " + lineTypeComboBox.getSelectedItem());
        }
        // change model line type
        NDLine.Type ndLineType = NDLine.getTypeFor((String) lineTypeComboBox.getSelectedItem());
        // check for reset of existing type
        if (ndLineType != changeTypeModelLine.ndLine.type) {
            if (DEBUG) {
                System.out.println("DEBUG: changeLineType: ndLineType: " + ndLineType);
            }
            changeTypeModelLine.ndLine = NDLine.createEmpty(ndLineType);
            // reset editor panel fields
            updateModelLineEditor(changeTypeModelLine);
        }
        return changeTypeModelLine;

    } /// changeLineType();

    /**
     * read velocity model Reader (file/string) and check if valid.
     *
     * @param inFile reader to be read and checked.
     * @param name model name.
     * @return VelocityModel if read was successful, else null.
     *
     */
    public VelocityModel readAndCheckVelocityModel(Reader inFile, String name) {

        VelocityModel velocityModel = null;
        try {
            velocityModel = VelocityModel.readNDFile(inFile, name);
        } catch (Exception e) {
            writeMessage("ERROR: " + e.getMessage() + ": readAndCheckVelocityModel: " + name);
            e.printStackTrace();
            velocityModel = null;
        }

        return velocityModel;

    } // readAndCheckVelocityModel()

    /**
     * read velocity model File and check if valid.
     *
     * @param inFile file to be read and checked.
     * @return VelocityModel if read was successful, else null.
     *
     */
    public VelocityModel readAndCheckVelocityModel(File inFile) {

        VelocityModel velocityModel = null;
        try {
            velocityModel = VelocityModel.readNDFile(inFile);
        } catch (Exception e) {
            writeMessage("ERROR: " + e.getMessage() + ": readAndCheckVelocityModel: " + inFile);
            e.printStackTrace();
            velocityModel = null;
        }

        return velocityModel;

    } // readAndCheckVelocityModel()

    /**
     * plot velocity model.
     *
     * @param velocityModel velocityModel.
     * @param name model name.
     *
     */
    public void plotVelocityModel(VelocityModel velocityModel, String name) {

        // plot model
        int width = velocityPlotPanel.getWidth();
        int height = velocityPlotPanel.getHeight();
        TauPVelocityPlot velocityPlot = new TauPVelocityPlot(this,
                9 * width / 10,
                19 * height / 20);
        velocityPlot.setBackground(Color.black);
        velocityPlot.setForeground(Color.white);
        velocityPlotPanel.removeAll();
        velocityPlotPanel.add(velocityPlot);
        try {
            velocityPlot.plot(velocityModel, new char[]{'P', 'S'},
                    new Color[]{Color.green, Color.red});
        } catch (NoSuchMatPropException ex) {
            writeMessage("ERROR: " + ex.getMessage() + ": plotting velocity model: " + name);
            ex.printStackTrace();
        }

        this.validate();

    } // plotVelocityModel()

    /**
     * save current model to current file name.
     *
     * @param saveAsFileName File to save
     *
     */
    public void saveCurrentModel(File saveAsFileName) {
        try {
            this.setModelFileName(saveAsFileName);
            Files.write(FileSystems.getDefault().getPath(this.getModelFileName().getAbsolutePath()), modelLineList, StandardCharsets.UTF_8);
        } catch (Exception e) {
            writeMessage("ERROR: " + e + ": saving model file: " + this.getModelFileName());
            if (DEBUG) {
                e.printStackTrace();
            }
            return;
        }
        lastSavedModelSignature = modelLineList.toString();

        try {
            TauPUtils.createTauPtime(this.getModelFileName().getPath());
        } catch (Exception e) {
            writeMessage("ERROR: velocity model invalid: " + e.getMessage());
            return;
        }

        writeMessage("INFO: model file saved: " + this.getModelFileName());
        for (TauPModelEditorListener mel : tauPModelEditorListeners) {
            mel.tauPModelFileUpdated(this.getModelFileName());
        }

    } // saveCurrentModel()

    /**
     * Runs a save dialog, then saves current model to chosen file name.
     *
     * @param saveAsFileName file initially selected in the dialog, may be null
     * @return boolean indicating if saveAs was successful or cancelled.
     *
     */
    public boolean saveCurrentModelAs(File saveAsFileName) {
        //Create a file chooser for a "save as"
        final JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(SwingText.SAVE_AS);
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        // default to choose previous (current) file
        if (saveAsFileName != null) {
            fc.setSelectedFile(saveAsFileName);
        }
        // set current directory to user working directory
        fc.setCurrentDirectory(new File(System.getProperty("user.dir")));

        int returnVal = fc.showSaveDialog(this);

        // save to selected file name
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            saveAsFileName = fc.getSelectedFile();
        } else {
            // cancelled
            return false;
        }

        // save current model to selected/confirmed file
        saveCurrentModel(saveAsFileName);
        this.setModelFileName(saveAsFileName);
        fileNameLabel.setText(this.getModelFileName().getAbsolutePath());
        // disable save button until model is edited.
        saveButton.setEnabled(false);
        setCloseInsteadOfCancel(true);
        // re-read model from model display panel, but do not re-read from file
        displayModel(currentModelLine);
        return true;

    } // saveCurrentModelAs()

    public static void main(String args[]) throws Exception {

        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        File modelFile = null;
        if (args.length > 0) {
            modelFile = new File(args[0]);
        }
        final TauPModelEditor tpme = new TauPModelEditor(null, modelFile, TauPText.VELOCITY_MODEL_EDITOR, false);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                tpme.show();
            }
        });

    }

    public class ModelLine implements CharSequence {

        /**
         * TauPModel velocity model line text.
         */
        public String text;
        /**
         * TauPModel velocity model line start position in model line text.
         */
        public int start;
        /**
         * TauPModel velocity model line end position in model line text.
         */
        public int end;
        /**
         * ND model line.
         */
        public NDLine ndLine;
        /**
         * line error flag.
         */
        public boolean errorFlag;

        public ModelLine(String text_arg, int start_arg, NDLine ndLine_arg) {
            // set line text
            setText(text_arg);
            // set line position
            start = start_arg;
            end = start + text.length();
            // set line NDLine, if any
            ndLine = ndLine_arg;
        }

        public void setText(String text_arg) {
            // set line text
            if (!text_arg.endsWith(NEWLINE)) {
                text = text_arg + NEWLINE;
            } else {
                text = text_arg;
            }
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public char charAt(int index) {
            return text.charAt(index);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return text.subSequence(start, end);
        }

        @Override
        public String toString() {
            return text.replaceAll(NEWLINE, "");
        }

        /**
         * setError.
         *
         * @param errorFlag_arg
         *
         */
        public void setError(boolean errorFlag_arg) {
            errorFlag = errorFlag_arg;
        }

        /**
         * isError.
         *
         * @return errorFlag
         *
         */
        public boolean isError() {
            return errorFlag;
        }

        /**
         * setMessage.
         *
         * @param message_arg
         *
         */
        public void setMessage(String message_arg) {
            message = message_arg;
        }

        private String message = null;

        /**
         * getMessage.
         *
         * @return message
         *
         */
        public String getMessage() {
            return message;
        }

    }

    public ArrayList<TauPModelEditorListener> getTauPModelEditorListeners() {
        return tauPModelEditorListeners;
    }

    public void addTauPModelEditorListener(TauPModelEditorListener tauPModelEditorListener) {
        this.tauPModelEditorListeners.add(tauPModelEditorListener);
    }

    public void removeTauPModelEditorListener(TauPModelEditorListener tauPModelEditorListener) {
        this.tauPModelEditorListeners.remove(tauPModelEditorListener);
    }

} // class TauPModelEditor
