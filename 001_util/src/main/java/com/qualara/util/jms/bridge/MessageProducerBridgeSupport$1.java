package com.qualara.util.jms.bridge;

/**
* Empty class.
*/
class MessageProducerBridgeSupport$1
{}
