package ir.zalvirel.dastan;

import android.content.Context;
import android.content.res.AssetManager;

import com.orm.SugarApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Application class. The bundled database is copied into place before super.onCreate() runs.
 */
public class Cl_CopyDb extends SugarApp {


    @Override
    public void onCreate() {

        // Ship the prepared database from assets on first launch
        File file = new File(getApplicationInfo().dataDir + "/databases/db_index.db");
        if (!file.exists())
        {
            copyFile(getBaseContext(),"db_index.db",getApplicationInfo().dataDir + "/databases/");
        }

        super.onCreate();
    }

    /**
     * outPath must end with "/" because the file name is appended directly. Any exception returns
     * false and removes a partly written file, so the next launch copies again; onCreate ignores
     * the result.
     */
    public boolean copyFile(Context context, String filename, String outPath) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;

        try {
            File file = new File(outPath);
            if (!file.exists())file.mkdirs();
            in = assetManager.open(filename);
            out = new FileOutputStream(outPath + filename);

            // Copies 1 KB at a time; read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int read;

            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);

            in.close();
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            return false;
        } catch (Exception e) {
            // A copy that fails partway, as on a full disk, leaves no partial file behind.
            new File(outPath + filename).delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
        return true;
    }


}
