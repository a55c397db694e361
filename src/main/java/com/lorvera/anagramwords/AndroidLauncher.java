/*
 * Gives LorveraLauncher a new AnagramConfig each time it is constructed.
 */
package com.lorvera.anagramwords;

import com.TorteRix.Utils.Application.LorveraLauncher;

public class AndroidLauncher extends LorveraLauncher {
    public AndroidLauncher() {
        super(new AnagramConfig());
    }
}
