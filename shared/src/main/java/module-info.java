/**
 * Shared types of the program; nothing of it is used by com.lanreren.nlp.common yet.
 */
module com.lanreren.shared {
}
