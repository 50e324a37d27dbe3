/*
 * Finds where a class was loaded from, either its jar file or the classpath root directory.
 * initAppPath uses that location to set AppConstants.configFolder to the directory one level up,
 * ending with a separator. When getClassLocation fails it returns null and stores a reason in
 * error, and initAppPath then leaves configFolder empty.
 */
package app.forms;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class AppPathResolver {

    /**
     * Reason for the last failed lookup; success paths never clear it.
     */
    private String error = "";

    public File getClassLocation(Class cls) {
        if (null == cls) {
            error = "null argument";
            return null;
        }
        String cname = cls.getName();
        String fileName = cname.replace('.', '/')+".class";
        
        ClassLoader cLoader = cls.getClassLoader();
        if (cLoader == null) {
            // Classes from the bootstrap loader report a null loader, so the system loader is
            // asked instead.
            cLoader = ClassLoader.getSystemClassLoader();
        }
        String url = cLoader.getResource(fileName).toString();
        if (url.startsWith("jar:file:")) {
            try {
                // Keeps what lies between jar: and the last !, e.g.
                // jar:file:/opt/app/app.jar!/app/forms/X.class gives file:/opt/app/app.jar.
                String path = url.substring("jar:".length(), url.lastIndexOf("!"));
                URI uri = new URI(path);
                return new File(uri);
            } catch (URISyntaxException ex) {
                error = ex.getMessage();
                return null;
            }
        }
        if (url.startsWith("file:")) {
            try {
                // Cuts the resource name off the end, e.g. file:/home/u/classes/app/forms/X.class
                // becomes file:/home/u/classes/.
                String path = url.substring(0, (url.length() - fileName.length()));
                URI uri = new URI(path);
                return new File(uri);
            } catch (URISyntaxException ex) {
                error = ex.getMessage();
                return null;
            }
        }
        error = "File not found";
        return null;
    }

    public void initAppPath() {

        // Cleared first so that any failure below leaves it empty.
        AppConstants.configFolder = "";

        File location = getClassLocation(this.getClass());
        if (null == location) {
            return;
        }
        // For a jar this is the folder holding the jar; for /home/u/classes it is /home/u.
        File parent = location.getParentFile();

        if (parent.exists() && parent.isDirectory()) {
            String parentName = parent.getPath();
            // Avoids a doubled separator when the path already ends in one, as a root does.
            if (parentName.endsWith(AppConstants.fileSeparator)) {
                AppConstants.configFolder = parentName;
            } else {
                AppConstants.configFolder = parentName + AppConstants.fileSeparator;
            }
        }
    }
}
