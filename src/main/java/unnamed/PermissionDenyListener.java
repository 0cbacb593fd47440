package unnamed;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.obtevia.mocdiep.AndroidLauncher;
import md.boot.VoiceRecordPermissionCallback;

// Dialog click handler for AndroidLauncher: kind 0 requests the permissions with code 1925;
// any other kind notifies the voice permission callback, or exits if none is set.
public class PermissionDenyListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final AndroidLauncher launcher;

    public PermissionDenyListener(AndroidLauncher launcher, int kind) {
        this.kind = kind;
        // The switch has only a default case, so every kind stores the launcher.
        switch (kind) {
            default:
                this.launcher = launcher;
                return;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ActivityCompat.requestPermissions(AndroidLauncher.getActivity(), AndroidLauncher.getPermissions(launcher), 1925);
                return;
            default:
                // The callback is read at click time, so one set after the dialog was built is
                // still used.
                VoiceRecordPermissionCallback callback = AndroidLauncher.getRecordPermissionCallback(launcher);
                if (callback != null) {
                    callback.onDenied();
                    return;
                } else {
                    // Without a callback, any non-zero kind ends the process with status -1.
                    System.exit(-1);
                    return;
                }
        }
    }
}
