// Stand-in for the YES Bank NPCI (UPI common library) client, which no registry serves. Told when the library's
// client is ready.
package com.yesbank.npcilibrary;

public interface NpciClientCallback {
    void onClientReady(NpciClient npciClient);
}
