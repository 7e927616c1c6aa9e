package net.galdaza.taup;

import edu.sc.seis.TauP.TauP_Create;

import java.io.File;

/**
 * TauP utilities.
 */
public class TauPUtils {

    /**
     * createTauPtime: builds the ".taup" model from a ".nd" model file with
     * TauP_Create, in the directory of the model file.
     *
     * @param modelPath path of the ".nd" model file
     * @throws Exception if TauP rejects the model or the ".taup" file cannot be written
     */
    public static void createTauPtime(String modelPath) throws Exception {
        File modelFile = new File(modelPath).getAbsoluteFile();
        String name = modelFile.getName();
        File tauPFile = new File(modelFile.getParentFile(),
                (name.endsWith(".nd") ? name.substring(0, name.length() - 3) : name) + ".taup");

        TauP_Create tauPCreate = new TauP_Create();
        tauPCreate.setDirectory(modelFile.getParent());
        tauPCreate.setModelFilename(name);
        tauPCreate.setVelFileType("nd");
        // TauP_Create.start() writes into the working directory, so the model is written here
        tauPCreate.createTauModel(tauPCreate.loadVMod()).writeModel(tauPFile.getPath());
    }

}
