package net.galdaza.seisgram2k;

import java.awt.BorderLayout;
import java.awt.Choice;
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
import net.galdaza.seisgramutils.SeisGramText;
import net.galdaza.seisgramutils.SeismogramURL;

/**
 * Modal dialog to enter seismogram URLs and choose their channel format and
 * binary type.
 */
public class SeismogramURLDialog extends Dialog implements ActionListener, KeyListener {

    private static final long serialVersionUID = 1L;

    protected TextField[] textFieldURL;

    protected Choice channelFormatChoice;

    protected Choice binaryTypeChoice;

    protected AJLButton okButton;

    protected AJLButton cancelButton;

    /** URLs entered, empty until OK */
    protected SeismogramURL[] urls = new SeismogramURL[0];

    /**
      * Constructor.
      *
      * @param parentFrame viewer frame
      * @param num number of URL fields
      * @param initialURLs URLs to fill the fields with, may be shorter than num
      * @param gatherIndex index of the gather the URLs are for
      * @param title dialog title, or null for the default title
      * @param message message shown above the fields, or null
      * @param channelFormats channel formats to choose from
      * @param channelFormat channel format selected
      * @param binaryTypes binary types to choose from
      * @param binaryType binary type selected
      * @param templates true if the URLs are templates
      * @param showGatherIndex true to show the gather index
      */
    public SeismogramURLDialog(SeisGram2KFrame parentFrame, int num, SeismogramURL[] initialURLs,
            int gatherIndex, String title, String message, String[] channelFormats,
            String channelFormat, String[] binaryTypes, String binaryType, boolean templates,
            boolean showGatherIndex) {
        super(parentFrame.getJFrame(), title != null ? title : SeisGramText.SEISMOGRAM_URLS, true);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });

        Panel fieldsPanel = new Panel(new GridLayout(0, 1));
        if (message != null) {
            fieldsPanel.add(new Label(message));
        }
        if (showGatherIndex) {
            fieldsPanel.add(new Label(SeisGramText.GATHER + ": " + (gatherIndex + 1)));
        }
        textFieldURL = new TextField[num];
        for (int i = 0; i < num; i++) {
            String urlName = null;
            if (initialURLs != null && i < initialURLs.length && initialURLs[i] != null) {
                urlName = initialURLs[i].URLname;
            }
            textFieldURL[i] = new TextField(urlName == null ? "" : urlName, 50);
            Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));
            panel.add(new Label((templates ? "URL template " : "URL ") + (i + 1) + ":"));
            panel.add(textFieldURL[i]);
            fieldsPanel.add(panel);
        }

        channelFormatChoice = newChoice(channelFormats, channelFormat);
        binaryTypeChoice = newChoice(binaryTypes, binaryType);
        Panel choicePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
        choicePanel.add(new Label(SeisGramText.CHANNEL_FORMAT + ":"));
        choicePanel.add(channelFormatChoice);
        choicePanel.add(new Label(SeisGramText.BINARY_TYPE + ":"));
        choicePanel.add(binaryTypeChoice);
        fieldsPanel.add(choicePanel);

        okButton = new AJLButton(this, this, SeisGramText.OK);
        cancelButton = new AJLButton(this, this, SeisGramText.CANCEL);
        Panel buttonsPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);

        setLayout(new BorderLayout());
        add("Center", fieldsPanel);
        add("South", buttonsPanel);
        pack();
    }

    protected static Choice newChoice(String[] items, String selected) {
        Choice choice = new Choice();
        for (String item : items) {
            choice.add(item);
        }
        if (selected != null) {
            choice.select(selected);
        }
        return choice;
    }

    /**
      * Get the URLs entered: one per field after OK (null URLname for an
      * empty field), an empty array after Cancel or closing.
      */
    public SeismogramURL[] getURLs() {
        return urls;
    }

    public String getCurrentChannelFormat() {
        return channelFormatChoice.getSelectedItem();
    }

    public String getCurrentBinaryType() {
        return binaryTypeChoice.getSelectedItem();
    }

    /**
      * OK keeps the URLs entered; OK and Cancel close the dialog.
      */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource().equals(okButton)) {
            urls = new SeismogramURL[textFieldURL.length];
            for (int i = 0; i < textFieldURL.length; i++) {
                urls[i] = new SeismogramURL();
                String text = textFieldURL[i].getText().trim();
                urls[i].URLname = text.isEmpty() ? null : text;
            }
        } else if (!ae.getSource().equals(cancelButton)) {
            return;
        }
        setVisible(false);
    }

    public void keyPressed(KeyEvent ke) {}

    public void keyReleased(KeyEvent ke) {}

    public void keyTyped(KeyEvent ke) {}
}
