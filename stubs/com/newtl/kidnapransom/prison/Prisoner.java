// Stand-in for Ethical Kidnapping & Ransom (one held player): who is holding them.
package com.newtl.kidnapransom.prison;

import java.util.UUID;

public final class Prisoner {
    public final UUID captor;

    Prisoner(UUID captor) {
        this.captor = captor;
    }
}
