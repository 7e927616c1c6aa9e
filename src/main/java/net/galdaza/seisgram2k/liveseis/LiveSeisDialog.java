/*
 * A modal AWT dialog that edits a working copy of a LiveSeisDescriptor. URL templates are shown
 * read-only and changed through a nested SeismogramURLDialog, and four numeric text fields are
 * parsed back into the copy when they fire an action or when Open is pressed. Open checks the copy
 * with fieldsAreValid and shows an error message if it fails. On success it publishes a fresh
 * copy, plus the chosen channel format and binary type, into static fields that the next dialog
 * starts from. Cancel clears the published descriptor, and getLiveSeisDescriptor returns whatever
 * was last published.
 */
package net.galdaza.seisgram2k.liveseis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import net.galdaza.awt.AJLButton;
import net.galdaza.awt.AWTExt;
import net.galdaza.awt.MessageDialog;
import net.galdaza.seisgram2k.SeisGram2KFrame;
import net.galdaza.seisgram2k.Seismogram;
import net.galdaza.seisgram2k.SeismogramURLDialog;
import net.galdaza.seisgramutils.SeisGramText;
import net.galdaza.seisgramutils.SeismogramURL;
import net.galdaza.util.BinaryType;

/**
 * Dialog to get and set LiveSeis descriptor link information.
 */

public class LiveSeisDialog extends Dialog implements ActionListener, KeyListener {
    protected SeisGram2KFrame parentFrame;

    protected int gatherIndex;

    /**
     * Number of URL rows shown, also passed to SeismogramURLDialog as the number of URLs to edit.
     */
    protected int numURLMax;

    protected AJLButton openButton;

    protected AJLButton cancelButton;

    protected TextField[] textFieldURL;

    protected AJLButton URLButton;

    protected TextField textFieldNumSegments;

    protected TextField textFieldNumSegmentsDisplay;

    protected TextField textFieldWaitTime;

    protected TextField textFieldMinPeakToPeakAmplitude;

    /**
     * Taken from the static remembered value when one exists, otherwise from the constructor
     * argument. It is updated whenever the nested URL dialog returns URLs.
     */
    protected String channelFormat = null;

    protected String binaryType = null;

    /**
     * Working copy edited by the text fields and the URL dialog. It is copied into
     * currentLiveSeisDesc only on a valid Open.
     */
    protected LiveSeisDescriptor liveSeisDesc;

    /**
     * Static, so it is shared by all instances. It is set only by a successful Open and takes
     * precedence over the constructor's channelFormat argument.
     */
    protected static String currentChannelFormat = null;

    protected static String currentBinaryType = null;

    /**
     * Static and public, so every instance reads and writes the same value. The constructor,
     * Cancel, Open and setLiveSeisDescriptor all write it.
     */
    public static LiveSeisDescriptor currentLiveSeisDesc = null;


    /**
      * Constructor.
      */
    public LiveSeisDialog(SeisGram2KFrame parentFrame, int num, int gatherIndex,
            String[] channelFormats, String channelFormat, String[] binaryTypes, String binaryType,
            LiveSeisDescriptor currentLiveSeisDesc) {
        super(parentFrame.getJFrame(), SeisGramText.LIVESEIS_DIALOG_TITLE, true);

        this.parentFrame = parentFrame;
        this.gatherIndex = gatherIndex;
        this.numURLMax = num;

        // A format remembered from an earlier successful Open wins over the caller's default.
        if (this.currentChannelFormat == null) {
            this.channelFormat = channelFormat;
        } else {
            this.channelFormat = this.currentChannelFormat;
        }

        if (this.currentBinaryType == null) {
            this.binaryType = binaryType;
        } else {
            this.binaryType = this.currentBinaryType;
        }

        // Assigns the shared static field, replacing whatever an earlier dialog published.
        this.currentLiveSeisDesc = currentLiveSeisDesc;

        if (this.currentLiveSeisDesc != null) {
            // Edit a copy so the caller's descriptor is untouched until Open publishes a new one.
            this.liveSeisDesc = new LiveSeisDescriptor(this.currentLiveSeisDesc);
        } else {
            // new container if no initial URL
            this.liveSeisDesc = new LiveSeisDescriptor(LiveSeisDescriptor.TYPE_LIVESEIS, numURLMax);
        }

        // Closing the window empties every template slot of the working copy. Unlike Cancel, it
        // leaves currentLiveSeisDesc as set in the constructor.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                for (int i = 0; i < liveSeisDesc.segmentURLTemplate.length; i++) {
                    liveSeisDesc.segmentURLTemplate[i] = null;
                }
                setVisible(false);
            }
        });

        openButton = new AJLButton(this, this, SeisGramText.OPEN);
        cancelButton = new AJLButton(this, this, SeisGramText.CANCEL);

        setLayout(new BorderLayout(0, 1));


        // create panel for the seismogram URLs

        Panel urlsPanel = new Panel();
        urlsPanel.setLayout(new GridLayout(0, 1));
        Panel[] panelURL = new Panel[numURLMax];
        textFieldURL = new TextField[numURLMax];

        // With fewer templates than rows, the extra rows show just "URL: ". With numURLMax 3 and
        // two templates, the third row is "URL: ".
        for (int i = 0; i < numURLMax; i++) {
            panelURL[i] = new Panel();
            panelURL[i].setLayout(new FlowLayout());
            if (liveSeisDesc.segmentURLTemplate != null
                    && liveSeisDesc.segmentURLTemplate.length > i) {
                String urlStrTemp;
                urlStrTemp = liveSeisDesc.segmentURLTemplate[i].URLname;
                if (urlStrTemp == null) {
                    urlStrTemp = "";
                }
                textFieldURL[i] = new TextField("URL: " + urlStrTemp, 50);
            } else {
                textFieldURL[i] = new TextField("URL: ", 50);
            }
            // Read-only: URLs change only through the Set... button.
            textFieldURL[i].setEditable(false);
            textFieldURL[i].setBackground(Color.lightGray);
            panelURL[i].add(textFieldURL[i]);
            urlsPanel.add(panelURL[i]);
        }

        Panel urlsSetButtonPanel = new Panel();
        URLButton = new AJLButton(this, this, SeisGramText.SET + "...");
        urlsSetButtonPanel.add(URLButton);

        Panel panelURLs = new Panel();
        panelURLs.setLayout(new FlowLayout(FlowLayout.LEFT));
        panelURLs.add(urlsPanel);
        panelURLs.add(urlsSetButtonPanel);

        // create panel for the LiveSeis parameters

        Panel liveSeisParamsPanel = new Panel();
        liveSeisParamsPanel.setLayout(new GridLayout(0, 1));

        Panel paramPanel;

        // Only four parameters are editable here. maxPeakToPeakAmplitude, title and contiguous
        // keep the values of the descriptor passed in.
        paramPanel = new Panel();
        paramPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        paramPanel.add(new Label(SeisGramText.NUMBER_SEGMENTS_IN_LOOP + ":", Label.RIGHT));
        textFieldNumSegments = AWTExt.newTextField(this, this,
                String.valueOf(liveSeisDesc.numSegments), 6);
        paramPanel.add(textFieldNumSegments);
        liveSeisParamsPanel.add(paramPanel);

        paramPanel = new Panel();
        paramPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        paramPanel.add(new Label(SeisGramText.NUMBER_SEGMENTS_TO_DISPLAY + ":", Label.RIGHT));
        textFieldNumSegmentsDisplay = AWTExt.newTextField(this, this,
                String.valueOf(liveSeisDesc.numSegmentsDisplay), 6);
        paramPanel.add(textFieldNumSegmentsDisplay);
        liveSeisParamsPanel.add(paramPanel);

        paramPanel = new Panel();
        paramPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        paramPanel.add(new Label(SeisGramText.WAIT_TIME + " " + ":", Label.RIGHT));
        textFieldWaitTime = AWTExt.newTextField(this, this, String.valueOf(liveSeisDesc.waitTime), 6);
        paramPanel.add(textFieldWaitTime);
        liveSeisParamsPanel.add(paramPanel);

        paramPanel = new Panel();
        paramPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        paramPanel.add(new Label(SeisGramText.MIN_P2P_AMP + " " + ":", Label.RIGHT));
        textFieldMinPeakToPeakAmplitude = AWTExt.newTextField(this, this,
                String.valueOf(liveSeisDesc.minPeakToPeakAmplitude), 6);
        paramPanel.add(textFieldMinPeakToPeakAmplitude);
        liveSeisParamsPanel.add(paramPanel);


        panelURLs.add(liveSeisParamsPanel);

        // create panel for the buttons

        Panel buttonsPanel = new Panel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(openButton);
        buttonsPanel.add(cancelButton);

        // add components

        add("North", panelURLs);
        // In AWT, adding a component to a second container removes it from the first. The
        // parameters panel therefore ends up only in the Center region.
        add("Center",liveSeisParamsPanel);
        add("South", buttonsPanel);

        pack();

        setEnabled(true);
    }

    /**
      * Get displayed SeismogramURL's and remember current channelFormat and binaryType.
      */
    protected SeismogramURL[] getSeismogramURLs(int num, int gatherIndex) {

        SeismogramURL[] newSegmentURLTemplate;


        // The nested dialog starts from the current templates, channel format and binary type. Its
        // URLs are read after show returns.
        SeismogramURLDialog seismogramURLDialog = new SeismogramURLDialog(this.parentFrame, num,
                liveSeisDesc.segmentURLTemplate, gatherIndex, null, null,
                Seismogram.channelFormatsRead, channelFormat, BinaryType.binaryTypes, binaryType,
                true, false);
        AWTExt.setLocationToCenter(seismogramURLDialog, this, this.getLocationOnScreen(), .1d); // 10% offset
        seismogramURLDialog.show();
        newSegmentURLTemplate = seismogramURLDialog.getURLs();

        // An empty result leaves the templates, channel format and binary type unchanged.
        if (newSegmentURLTemplate.length > 0) {
            this.channelFormat = seismogramURLDialog.getCurrentChannelFormat();
            this.binaryType = seismogramURLDialog.getCurrentBinaryType();
            liveSeisDesc.segmentURLTemplate = newSegmentURLTemplate;
        }

        seismogramURLDialog.dispose();

        return newSegmentURLTemplate;
    }

    /**
      * LiveSeisDialog ActionListener interface.
      * Catch action events and execute operations
      */
    public void actionPerformed(ActionEvent ae) {

        // ********************** get and set URL's ********************
        if (ae.getSource().equals(URLButton)) {
            // The return value is not needed because getSeismogramURLs already stored the URLs in
            // liveSeisDesc. The rows are refreshed from there, and pack resizes the dialog for
            // longer URLs.
            getSeismogramURLs(numURLMax, gatherIndex);
            for (int i = 0; i < liveSeisDesc.segmentURLTemplate.length; i++) {
                textFieldURL[i].setText("URL: " + liveSeisDesc.segmentURLTemplate[i].URLname);
            }
            pack();
            return;
        } else if (ae.getSource().equals(textFieldNumSegments)) {
            textFieldNumSegmentsValidate();
            return;
        } else if (ae.getSource().equals(textFieldNumSegmentsDisplay)) {
            textFieldNumSegmentsDisplayValidate();
            return;
        } else if (ae.getSource().equals(textFieldWaitTime)) {
            textFieldWaitTimeValidate();
            return;
        } else if (ae.getSource().equals(textFieldMinPeakToPeakAmplitude)) {
            textFieldMinPeakToPeakAmplitudeValidate();
            return;
        }
        // ********************** Cancel ********************
        else if (ae.getSource().equals(cancelButton)) {
            // Clears the shared descriptor, so getLiveSeisDescriptor then returns null on any
            // instance.
            currentLiveSeisDesc = null;
            setVisible(false);
            return;
        }
        // ********************** open ********************
        else if (ae.getSource().equals(openButton)) {
            // Re-parse every field first, because text typed without an action event has not yet
            // reached the working copy.
            textFieldNumSegmentsValidate();
            textFieldNumSegmentsDisplayValidate();
            textFieldWaitTimeValidate();
            textFieldMinPeakToPeakAmplitudeValidate();

            // On failure the dialog stays open so the user can correct the values.
            if (!this.liveSeisDesc.fieldsAreValid()) {
                new MessageDialog(
                        this.parentFrame.getJFrame(),
                        this.getLocationOnScreen(),
                        SeisGramText.ERROR + ": " + SeisGramText.LIVESEIS_DIALOG_TITLE,
                        SeisGramText.ERROR_INVALID_LIVE_SEIS_PARAMETERS, SeisGramText.OK);

                return;
            }

            if (liveSeisDesc.segmentURLTemplate.length > 0) {
                currentChannelFormat = channelFormat;
                currentBinaryType = binaryType;
                // Publish a copy so that later edits to the working copy do not change what
                // callers receive.
                currentLiveSeisDesc = new LiveSeisDescriptor(liveSeisDesc);
            }

            setVisible(false);
            return;
        }
    }

    /**
     * Parses the field into the working copy, then writes the stored value back into the field.
     * Entering "12" stores and shows 12. Entering "abc" throws NumberFormatException, which is
     * swallowed, so the field reverts to the previous value, such as "10". No range check happens
     * here; fieldsAreValid applies it on Open. The three methods below work the same way.
     */
    protected void textFieldNumSegmentsValidate() {

        int numSegments;

        try {
            numSegments = Integer.valueOf(textFieldNumSegments.getText()).intValue();
            liveSeisDesc.numSegments = numSegments;
        } catch (NumberFormatException e) {}
        textFieldNumSegments.setText(String.valueOf(liveSeisDesc.numSegments));
    }

    protected void textFieldNumSegmentsDisplayValidate() {

        int numSegmentsDisplay;

        try {
            numSegmentsDisplay = Integer.valueOf(textFieldNumSegmentsDisplay.getText()).intValue();
            liveSeisDesc.numSegmentsDisplay = numSegmentsDisplay;
        } catch (NumberFormatException e) {}
        textFieldNumSegmentsDisplay.setText(String.valueOf(liveSeisDesc.numSegmentsDisplay));
    }

    /**
     * A wait time of "0" is accepted here but rejected by fieldsAreValid on Open.
     */
    protected void textFieldWaitTimeValidate() {

        double waitTime;

        try {
            waitTime = Double.valueOf(textFieldWaitTime.getText()).doubleValue();
            liveSeisDesc.waitTime = waitTime;
        } catch (NumberFormatException e) {}
        textFieldWaitTime.setText(String.valueOf(liveSeisDesc.waitTime));
    }

    protected void textFieldMinPeakToPeakAmplitudeValidate() {

        double minPeakToPeakAmplitude;

        try {
            minPeakToPeakAmplitude = Double.valueOf(textFieldMinPeakToPeakAmplitude.getText())
                    .doubleValue();
            liveSeisDesc.minPeakToPeakAmplitude = minPeakToPeakAmplitude;
        } catch (NumberFormatException e) {}
        textFieldMinPeakToPeakAmplitude
                .setText(String.valueOf(liveSeisDesc.minPeakToPeakAmplitude));
    }

    /**
      * Get liveSeisDesc.
      */
    public LiveSeisDescriptor getLiveSeisDescriptor() {
        // Returns the shared static descriptor, not the working copy. That is null after Cancel
        // and the published copy after a valid Open.
        return currentLiveSeisDesc;
    }

    /**
      * Set liveSeisDesc.
      */
    public void setLiveSeisDescriptor(LiveSeisDescriptor liveSeisDesc) {
        // Writes the shared static field for every instance. The working copy and the text fields
        // are not changed.
        this.currentLiveSeisDesc = liveSeisDesc;
    }

    /**
      * LiveSeisDialog KeyListener interface.
      */
    public void keyPressed(KeyEvent ke) {}

    public void keyReleased(KeyEvent ke) {}

    public void keyTyped(KeyEvent ke) {}
}
