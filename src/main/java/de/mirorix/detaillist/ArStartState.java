/*
 * Four states that starting the AR view can be in; the enum carries no logic.
 */
package de.mirorix.detaillist;

enum ArStartState {
    START_AR,
    WAITING_FOR_RESULT,
    HAS_RESULT,
    NO_PERMISSION
}
