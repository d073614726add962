package com.dalnenix.moneyplanner.configs

/**
 * Relative path segments. All directory values except FOTO_DIRECTORY end with '/', so a file name
 * appended directly lands inside that directory. BUDGETTAG and MAINTAG hold the same string.
 */
object FileDirectories {
    /**
     * Main directory BUDGET_DIRECTORY for saved files
     */
    const val BUDGET_DIRECTORY = "BudgetPlaner/"
    /**
     * Temporary directory NOTES_TEMPDIRECTORY for notes
     */
    const val NOTES_TEMPDIRECTORY = "NotesandMemoTemp/"
    /**
     * Temporary directory NOTES_CAMPICDIRECTORY for camera pictures used in notes
     */
    const val NOTES_CAMPICDIRECTORY = "NotesandMemoCampPicsTemp/"
    /**
     * Directory NOTES_DIRECTORY_PRINT for files to print
     */
    const val NOTES_DIRECTORY_PRINT = "NotesandMemo/.print/"
    /**
     * Directory FOTO_DIRECTORY for pictures shown in notes
     */
    const val FOTO_DIRECTORY = "NotesPictures"
    /**
     * NOTES_FILENAME default name of the notes file
     */
    const val NOTES_FILENAME = "NotesPictures"
    /**
     * BUDGETTAG tag for budgetplaner diverses
     */
    const val BUDGETTAG = "Budgetplaner"
    /**
     * MAINTAG main log tag
     */
    const val MAINTAG = "Budgetplaner"
}
