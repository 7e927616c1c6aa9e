package net.galdaza.taup;

import java.io.File;

/**
 * Listener told by TauPModelEditor when it has saved a model file.
 */
public interface TauPModelEditorListener {

    /**
     * tauPModelFileUpdated.
     *
     * @param modelFile the saved model file
     */
    public void tauPModelFileUpdated(File modelFile);

}
