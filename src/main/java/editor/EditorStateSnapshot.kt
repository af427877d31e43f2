package editor

/** A tool's own part of a photo editor state: its filter, its adjustments or its graphics. */
interface EditorStateSnapshot
