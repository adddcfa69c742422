package com.brimetia.qidu.event

/**
 * Asks the sign page's host to show the VIP page.
 */
class ChangeSignVipEvent
