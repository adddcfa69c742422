package com.brimetia.qidu.event

/**
 * Posted when a character is bought; type 104 is an unlock of the character with this id.
 */
class EventAiChatBuy(val type: Int, val id: Int)
