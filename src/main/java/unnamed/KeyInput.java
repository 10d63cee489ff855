package unnamed;

public final class KeyInput {
    // --- Current button states ---
    private static int prevKeys;           // buttons held as of the last update
    private static int pressedKeys;        // buttons newly pressed THIS frame (edge-triggered)
    private static int repeatKeys;         // buttons that just completed a double-tap
    private static int candidateKeys;      // buttons eligible for double-tap detection (pressed once, waiting for 2nd tap)
    private static int stableFrames;       // frames since the last new press
    public static int lastKeys;            // key mask used when the queue is empty

    // --- Event queue ---
    // Key masks are enqueued as they arrive; update() takes the oldest one per frame.
    private static int[] queue = new int[6];  // circular buffer
    private static int queueHead;             // read position (consumer: update)
    private static int queueTail;             // write position (producer: enqueue)

    /**
     * Clear all input state and the event queue.
     */
    public static void reset() {
        prevKeys = pressedKeys = repeatKeys = candidateKeys = stableFrames = lastKeys = 0;
        for (int i = 0; i < queue.length; i++) queue[i] = 0;
        queueHead = queueTail = 0;
    }

    /**
     * Enqueue a key mask.
     * DROPS newest when the queue is full (returns false).
     *
     * @param key the key event mask (already converted by keyToMask)
     * @return true if enqueued, false if queue was full
     */
    public static boolean enqueue(int key) {
        // One slot always stays empty so that head == tail can mean empty. The 6-slot array
        // therefore holds at most 5 masks.
        if ((queueTail + 1) % queue.length == queueHead) {
            return false; // queue full, drop newest
        }
        queue[queueTail] = key;
        queueTail = (queueTail + 1) % queue.length;
        return true;
    }

    /**
     * Per-frame update: call ONCE at the start of each logic frame.
     * Takes the oldest key mask from the queue and calculates state flags.
     *
     * <p>When the queue is empty, the last known key mask (lastKeys) is used.
     *
     * <p>The algorithm is edge-driven:
     * <ul>
     *   <li>pressedKeys = newly pressed = bits in current but NOT in previous</li>
     *   <li>If a double-tap candidate exists, fewer than 4 frames have passed since it was
     *       pressed AND the same buttons are pressed again → repeatKeys</li>
     * </ul>
     */
    public static void update() {
        int currentKeys;
        if (queueTail == queueHead) {
            // Only reset() assigns lastKeys in this class. Whatever it holds is replayed on every
            // frame the queue is empty.
            currentKeys = lastKeys; // queue empty, keep last known state
        } else {
            currentKeys = queue[queueHead];
            queueHead = (queueHead + 1) % queue.length;
        }
        // For example, prev 0b0101 and current 0b0110 give pressed 0b0010. A button that stays
        // held never counts as pressed again.
        pressedKeys = ~prevKeys & currentKeys;
        prevKeys = currentKeys;
        // This counts before the check, and a fresh press resets it to 0. Since a release frame
        // must come between taps, a second press 2 or 3 frames after the first is a double-tap,
        // but 4 frames after is not.
        stableFrames++;
        if (pressedKeys != 0) {
            // Something was just pressed
            // stableFrames < 4 → second press within 4 frames of the first → double-tap
            // candidateKeys == pressedKeys → same buttons again
            if (candidateKeys != 0 && stableFrames < 4 && candidateKeys == pressedKeys) {
                repeatKeys = pressedKeys;     // double-tap
                // Clearing it makes a third tap start a new candidate instead of giving another
                // double-tap.
                candidateKeys = 0;
            } else {
                stableFrames = 0;             // new press: reset timer
                repeatKeys = 0;
                candidateKeys = pressedKeys;  // candidate for next double-tap window
            }
        } else {
            // No new press this frame
            if (repeatKeys != 0) {
                // repeatKeys therefore stays set for one frame only.
                repeatKeys = 0;
            }
        }
    }

    // --- Query methods ---
    public static boolean isHeld(int K) {
        // After update(), prevKeys already holds this frame's mask.
        return (prevKeys & K) != 0;
    }
    public static boolean anyPressed() {
        return pressedKeys != 0;
    }
    public static boolean isDoubleTap(int K) {
        return (repeatKeys & K) != 0;
    }
    public static boolean isPressed(int K) {
        return (pressedKeys & K) != 0;
    }

    /**
     * Convert key codes to key bitmasks.
     * Negative key codes are treated as their absolute value.
     */
    public static int keyToMask(int key) {
        // Integer.MIN_VALUE stays negative after negation, so it falls through to 0.
        if (key < 0) key = -key; // convert negative keypad codes to abs
        // Codes 1 to 5 share their masks with the ASCII digit codes.
        switch (key) {
            case 1:
            case 50:
                return 1;   // '2'
            case 2:
            case 56:
                return 2;   // '8'
            case 3:
            case 52:
                return 4;   // '4'
            case 4:
            case 54:
                return 8;   // '6'
            case 48:
                return 16;   // '0'
            case 49:
                return 32;   // '1'
            case 51:
                return 64;   // '3'
            case 6:
                return 0x1000;
            case 42:
                return 0x0400;    // '*'
            case 5:
            case 53:
                return 0x4000;    // '5'
            case 55:
                return 256;   // '7'
            case 57:
                return 512;   // '9'
            case 7:
                return 0x2000;
            case -1:
                return 32768;
            case 35:
                return 0x0800;    // '#'
        }
        // Unmapped codes give 0, which enqueue() still stores as a frame with no buttons held.
        return 0;
    }
}
