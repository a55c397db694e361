/*
 * Declares no members, so everything it does comes from LorveraAppGlobal.
 */
package com.lorvera.anagramwords;

import com.TorteRix.Utils.Application.LorveraAppGlobal;

public class AppGlobal extends LorveraAppGlobal {

}
