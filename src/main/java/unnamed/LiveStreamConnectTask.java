/*
 * Runs one connection attempt for a LiveStreamClient. It does a pre-connect step, connects a
 * bootstrap client to the configured endpoint, then attaches the message handlers and the error
 * and close listeners to the new connection. Every listener callback is posted to the client's
 * handler rather than called on the thread that runs this task or reports channel events.
 * registerHandlers routes each numeric message key to a handler that forwards the message to the
 * client's LiveStreamListener. The client's lastErrorCode is shared with ServerErrorHandler and
 * decides whether a channel close reports onDisconnected.
 */
package unnamed;

import android.util.Log;

import com.kuaishou.livestream.message.nano.LiveFansGroupMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.yxcorp.livestream.longconnection.exception.BootstrapClientException;
import com.yxcorp.livestream.longconnection.exception.ChannelException;

import io.netty.channel.ChannelHandlerContext;

public class LiveStreamConnectTask implements Runnable {
    /**
     * The client this task connects. Every handler, listener and posted Runnable here reads or
     * writes its state.
     */
    public final LiveStreamClient client;

    public LiveStreamConnectTask(LiveStreamClient client) {
        this.client = client;
    }

    /**
     * Installs one handler per numeric key on the connection's dispatcher, then calls
     * onHandlersRegistered only after every register call has returned. Each key appears once in
     * this method, so no registration here replaces another.
     */
    private void registerHandlers(LiveConnection connection) {
        ChannelDispatcher dispatcher = connection.getResponseHandler().getHandlerRegistry();

        // Server errors go to ServerErrorHandler, which records the error code that the close
        // listener in run checks.
        dispatcher.register(103, new ServerErrorHandler(client));
        dispatcher.register(105, new SystemMessageHandler(client));

        // Each anonymous handler below posts a Runnable to the client's handler, so the listener
        // is called on that handler's thread, not on the thread that delivered the message. The
        // message is captured as a final parameter so the Runnable can use it later.
        dispatcher.register(310, new TypedMessageHandler<LiveStreamMessages.SCFeedPush>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCFeedPush message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener field is read when the Runnable runs, not when it is
                        // posted. A listener cleared in between is skipped by the null check, and
                        // a newly set one receives the message.
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Pause messages take the same path to onMessage. Each message is posted on its own, so
        // listeners receive them in the order the handlers post them.
        dispatcher.register(301, new TypedMessageHandler<LiveStreamMessages.SCAuthorPause>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCAuthorPause message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Traffic-zero messages are forwarded unchanged; nothing is filtered or merged before
        // onMessage.
        dispatcher.register(303, new TypedMessageHandler<LiveStreamMessages.SCAuthorPushTrafficZero>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCAuthorPushTrafficZero message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Resume messages use the same forwarding, with no state kept between a pause and a
        // resume.
        dispatcher.register(302, new TypedMessageHandler<LiveStreamMessages.SCAuthorResume>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCAuthorResume message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Assistant status is forwarded unchanged through the same onMessage path.
        dispatcher.register(311, new TypedMessageHandler<LiveStreamMessages.SCAssistantStatus>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCAssistantStatus message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Keys 320 through 324 each forward their typed message to onMessage; key 325 below
        // behaves differently.
        dispatcher.register(320, new TypedMessageHandler<LiveStreamMessages.SCLiveChatCall>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveChatCall message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Forwards the accepted message as is, with the payload available to the listener.
        dispatcher.register(321, new TypedMessageHandler<LiveStreamMessages.SCLiveChatCallAccepted>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveChatCallAccepted message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Forwards the rejected message as is, in the same way as the accepted one.
        dispatcher.register(322, new TypedMessageHandler<LiveStreamMessages.SCLiveChatCallRejected>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveChatCallRejected message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // The ready message follows the same posting pattern, and the listener is checked again at
        // run time.
        dispatcher.register(323, new TypedMessageHandler<LiveStreamMessages.SCLiveChatReady>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveChatReady message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // The guest end message is still passed in full to onMessage.
        dispatcher.register(324, new TypedMessageHandler<LiveStreamMessages.SCLiveChatGuestEndCall>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveChatGuestEndCall message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Unlike the handlers above, this one drops the message and calls onLiveChatEnded with no
        // arguments, so no field of SCLiveChatEnded reaches the listener.
        dispatcher.register(325, new TypedMessageHandler<LiveStreamMessages.SCLiveChatEnded>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveChatEnded message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onLiveChatEnded();
                        }
                    }
                });
            }
        });

        // Both magic face handlers also ignore the payload: 326 calls onMagicFaceDisabled and 327
        // calls onMagicFaceEnabled, each with no arguments.
        dispatcher.register(326, new TypedMessageHandler<LiveStreamMessages.SCRenderingMagicFaceDisable>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCRenderingMagicFaceDisable message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMagicFaceDisabled();
                        }
                    }
                });
            }
        });

        dispatcher.register(327, new TypedMessageHandler<LiveStreamMessages.SCRenderingMagicFaceEnable>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCRenderingMagicFaceEnable message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMagicFaceEnabled();
                        }
                    }
                });
            }
        });

        // Keys 330 and 331 each forward their own red pack feed message type to onMessage.
        dispatcher.register(330, new TypedMessageHandler<LiveStreamMessages.SCCurrentRedPackFeed>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCCurrentRedPackFeed message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        dispatcher.register(331, new TypedMessageHandler<LiveStreamMessages.SCCurrentArrowRedPackFeed>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCCurrentArrowRedPackFeed message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // The watching list message is forwarded whole; any merging is left to the listener.
        dispatcher.register(340, new TypedMessageHandler<LiveStreamMessages.SCLiveWatchingList>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveWatchingList message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Passed to the listener unchanged, on the handler thread like the others.
        dispatcher.register(355, new TypedMessageHandler<LiveStreamMessages.SCSuspectedViolation>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCSuspectedViolation message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Key 308 is registered here, after 355, and is handled the same way as the other
        // pass-through keys.
        dispatcher.register(308, new TypedMessageHandler<LiveStreamMessages.SCVoipSignal>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCVoipSignal message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });

        // Keys 410 and 411 form an opened/closed pair, and each forwards its own message type.
        dispatcher.register(410, new TypedMessageHandler<LiveStreamMessages.SCWishListOpened>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCWishListOpened message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        dispatcher.register(411, new TypedMessageHandler<LiveStreamMessages.SCWishListClosed>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCWishListClosed message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        // Keys 521 and 522 form another opened/closed pair, forwarded the same way.
        dispatcher.register(521, new TypedMessageHandler<LiveStreamMessages.SCLiveFansTopOpened>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveFansTopOpened message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        dispatcher.register(522, new TypedMessageHandler<LiveStreamMessages.SCLiveFansTopClosed>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveFansTopClosed message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        // Keys 460 and 461 forward the add and remove messages separately; the listener must tell
        // them apart by type.
        dispatcher.register(460, new TypedMessageHandler<LiveStreamMessages.SCLiveStreamAddToMusicStation>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveStreamAddToMusicStation message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        dispatcher.register(461, new TypedMessageHandler<LiveStreamMessages.SCLiveStreamRemoveFromMusicStation>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveStreamRemoveFromMusicStation message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        // Keys 587 and 588 forward the rank info and rank closed messages separately.
        dispatcher.register(587, new TypedMessageHandler<LiveStreamMessages.SCLiveDistrictRankInfo>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveDistrictRankInfo message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        dispatcher.register(588, new TypedMessageHandler<LiveStreamMessages.SCLiveDistrictRankClosed>(client) {
            @Override
            public void handleError(final LiveStreamMessages.SCLiveDistrictRankClosed message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        // This is the only handler typed from LiveFansGroupMessages rather than
        // LiveStreamMessages; it is routed the same way.
        dispatcher.register(595, new TypedMessageHandler<LiveFansGroupMessages.SCLiveFansGroupStatusChanged>(client) {
            @Override
            public void handleError(final LiveFansGroupMessages.SCLiveFansGroupStatusChanged message) {
                client.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamListener listener = client.listener;
                        if (listener != null) {
                            listener.onMessage(message);
                        }
                    }
                });
            }
        });
        client.onHandlersRegistered();
    }

    @Override
    public void run() {
        // Declared outside the try so the catch block can shut down a driver created before the
        // failure. It stays null if PreConnectTask or getConfig throws first.
        BootstrapClient driver = null;
        try {
            // Runs synchronously on this task's thread. Any exception from it skips the whole
            // connection and is reported from the catch block as a BootstrapClientException.
            new PreConnectTask(client).run();
            // onConnecting is posted before any network work, so it is queued ahead of the
            // onConnected or onError post from this task.
            client.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LiveStreamListener listener = client.getListener();
                    if (listener != null) {
                        listener.onConnecting();
                    }
                }
            });
            ConnectConfig config = client.getConfig();

            driver = new BootstrapClient();
            ConnectConfig.Endpoint endpoint = config.getEndpoint();
            // The endpoint is stored on the client before connecting, so it is set even when the
            // connection attempt fails.
            client.setEndpoint(endpoint);
            Log.d("LiveStreamFeedConn", "bootstrap");
            driver.start();
            // A null endpoint is logged as "null"; the connect call below then throws, and the
            // catch block reports the failure through onError.
            Log.d("LiveStreamFeedConn", String.format("connect %s", endpoint == null ? "null" : endpoint.host));
            LiveConnection connection = driver.connect(endpoint.getHost(), endpoint.getPort());
            // The connection is published on the client before handlers and listeners are
            // attached.
            client.setConnection(connection);
            // Handlers are installed before the error and close listeners are set and before
            // onConnected is posted.
            registerHandlers(connection);

            // On a channel error, the client releases and clears its connection on the reporting
            // thread. It then posts onError with the cause wrapped in ChannelException. Unlike the
            // close path, this path leaves lastErrorCode unchanged.
            connection.getResponseHandler().setExceptionListener(new NettyResponseHandler.ErrorListener() {
                @Override
                public void onError(final Throwable error) {
                    Log.d("livestream", "post reconnect onChannelError");
                    client.releaseConnection();
                    client.setConnection(null);
                    client.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ErrorListener listener = client.getErrorListener();
                            if (listener != null) {
                                listener.onError(new ChannelException(error));
                            }
                        }
                    });
                }
            });

            // A close always releases and clears the connection, but it reports onDisconnected
            // only while lastErrorCode is still 0. It then sets the code to 1051, so a second
            // close reports nothing. If ServerErrorHandler has already stored a nonzero code, for
            // example 601, the close is silent, because that error has already gone to the
            // ErrorListener.
            connection.getResponseHandler().setCloseListener(new NettyResponseHandler.CloseListener() {
                @Override
                public void onClosed(ChannelHandlerContext ctx) {
                    LiveLogger.log("ks://ConnectOperation", "onChannelInactive", "lastErrorCode", client.getLastErrorCode());
                    client.releaseConnection();
                    client.setConnection(null);
                    if (client.getLastErrorCode() == 0) {
                        client.setLastErrorCode(1051);
                        client.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LiveStreamListener listener = client.getListener();
                                if (listener != null) {
                                    listener.onDisconnected();
                                }
                            }
                        });
                    }
                }
            });

            // Posted only after every earlier step succeeded. An exception in any of them skips
            // this post and posts onError instead.
            client.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LiveStreamListener listener = client.getListener();
                    if (listener != null) {
                        listener.onConnected();
                    }
                }
            });
        } catch (final Throwable tr) {
            Log.d("livestream", "post reconnect on connect try catch");
            tr.printStackTrace();
            // Only a driver that was actually created is shut down. A failure during shutdown is
            // printed and swallowed, so the error report below still goes out.
            if (driver != null) {
                try {
                    driver.shutdown();
                } catch (Throwable tr2) {
                    tr2.printStackTrace();
                }
            }

            // Every connect failure, whatever its type, is wrapped in BootstrapClientException.
            // Server errors and channel errors use their own exception types elsewhere.
            client.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ErrorListener listener = client.getErrorListener();
                    if (listener != null) {
                        listener.onError(new BootstrapClientException(tr));
                    }
                }
            });
        }
    }
}
