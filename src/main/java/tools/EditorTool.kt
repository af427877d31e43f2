package tools

/** A tool of an editor screen, which its errors and retries are reported for. */
abstract class EditorTool
