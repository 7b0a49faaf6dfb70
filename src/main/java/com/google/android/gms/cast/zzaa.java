/*
 * Completion listener for stopping a remote display. On failure it logs a message through the
 * service and, if a callbacks object is still held, reports a session error with status 2202. On
 * success it logs that the display stopped.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            this.service.zzdv("Unable to stop the remote display, result unsuccessful");
            // zzepa.get() can return null, so the error goes out only when a callbacks object is
            // present.
            if (this.service.zzepa.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.service.zzepa.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            this.service.zzdv("remote display stopped");
        }
        // Runs in both branches, so zza(null) is applied whether or not the stop succeeded.
        this.service.zza(null);
    }
}
