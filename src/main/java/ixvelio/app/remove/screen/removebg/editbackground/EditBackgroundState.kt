package ixvelio.app.remove.screen.removebg.editbackground

/** The action an Edit Background error popup carries: its retry runs the save again (`handleConfirm`). */
object EditBackgroundState
