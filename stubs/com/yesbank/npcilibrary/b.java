// Stand-in for the YES Bank NPCI (UPI common library) client, which no registry serves; its class names are the
// obfuscated ones the callers use. Told when the library's client is ready.
package com.yesbank.npcilibrary;

public interface b {
    void a(NpciClient npciClient);
}
