package app.travel.prompt

import ui.divider.ListItem

/**
 * The prompt row of the travel results (drawn by the results delegate of kind 1): a fixed card
 * with its own texts and button, so the item carries no data.
 */
class ValraFenPromptItem : ListItem
