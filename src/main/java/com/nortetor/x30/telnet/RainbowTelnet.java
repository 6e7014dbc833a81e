/*
 * Drives a telnet login and AT-command exchange with the device through RxJava chains that do
 * blocking I/O on the io scheduler and report to the callback on the Android main thread. Login is
 * a fixed chain: connect and wait for the user prompt, send the user name and wait for the
 * password prompt, then send the password and look for the failure text or the command prompt.
 * Each step starts the next from its main-thread onNext. After login, or whenever sendATRequest is
 * called, the commands of an R1Command go out one at a time, each started from the previous one's
 * onCompleted. All steps share one TelnetUtil stream and rely on running one after another.
 */
package com.nortetor.x30.telnet;

import android.util.Log;

import com.nortetor.x30.pojo.R1.BandWidth;
import com.nortetor.x30.pojo.R1.Command;
import com.nortetor.x30.pojo.R1.Frequency;
import com.nortetor.x30.pojo.R1.GenericPair;
import com.nortetor.x30.pojo.R1.R1Command;
import com.nortetor.x30.pojo.R1.TxPower;
import com.nortetor.x30.pojo.R1.WirelessStatus;
import com.nortetor.x30.setting.RainbowSetting.RainbowSettingCallback;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RainbowTelnet {

    public static final String Tag = "RainbowTelnet";

    /**
     * One connection for each instance; every step below reads and writes through it.
     */
    private TelnetUtil telnetUtil = new TelnetUtil();

    /**
     * Returns false at once for a missing ip or callback, or for a command whose queue is empty; a
     * null command is allowed and means login only. true only means the chain has started, and the
     * outcome comes later through the callback.
     */
    public boolean connectThenRequest(String deviceIp, R1Command command, RainbowSettingCallback callback) {
        if (deviceIp == null || deviceIp.isEmpty() || callback == null) {
            return false;
        }

        if (command != null && command.isCommandQueueEmpty()) {
            Log.d(Tag, "No command to request");
            return false;
        }


        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Log.d(Tag, "Start connecting rainbow " + deviceIp);
                    // A connect exception ends the chain through onError, which the subscriber
                    // turns into onConnectRainbowFailed.
                    telnetUtil.connect(deviceIp);
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }

                // findSpecialResult looks only at the start and end of what one read gathers, so
                // the pause lets the banner and the trailing login prompt arrive before that read.
                sleep(1000);

                String[] symbols = { TelnetConstant.INPUT_USER_TIP };
                // Gives back the matched prompt text or null; onNext treats null or empty as a
                // failed login.
                String result = telnetUtil.findSpecialResult(symbols);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e(Tag, "Connect with rainbow failure");
                callback.onConnectRainbowFailed();
            }

            @Override
            public void onNext(String s) {
                Log.d(Tag, "Connect's response is:" + s);
                if (s == null || s.isEmpty()) {
                    callback.onConnectRainbowFailed();
                    return;
                }

                // Runs on the main thread and starts a new io chain for the next login step.
                sendUserRequestForLogin(command, callback);
            }
        });

        return true;
    }

    public void disconnect() {
        if (telnetUtil != null) {
            telnetUtil.disconnect();
        }
    }



    private void sendUserRequestForLogin(final R1Command command, final RainbowSettingCallback callback) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Log.d(Tag, "Send user name to rainbow");
                    telnetUtil.sendRequest(TelnetConstant.DEFAULT_USER + "\n");
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }

                // Longer wait than the connect step before looking for the password prompt.
                sleep(2000);

                String[] symbols = { TelnetConstant.INPUT_PASSWORD_TIP };
                String result = telnetUtil.findSpecialResult(symbols);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(Tag, "Send user name to rainbow failure");
                        callback.onConnectRainbowFailed();
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(Tag, "User name to rainbow's response is:" + s);
                        if (s == null || s.isEmpty()) {
                            callback.onConnectRainbowFailed();
                            return;
                        }

                        sendPasswordRequestForLogin(command, callback);
                    }
                });
    }

    private void sendPasswordRequestForLogin(final R1Command command, final RainbowSettingCallback callback) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Log.d(Tag, "Send password to rainbow");
                    telnetUtil.sendRequest(TelnetConstant.DEFAULT_PWD + "\n");
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }

                sleep(2000);

                // The failure text is tried first, so it wins if a reply both starts with one text
                // and ends with the other.
                String[] symbols = { TelnetConstant.LOGIN_FAILURE, TelnetConstant.INPUT_SYMBOL };
                String result = telnetUtil.findSpecialResult(symbols);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(Tag, "Send password to rainbow failure");
                        callback.onConnectRainbowFailed();
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(Tag, "Password to rainbow's response is:" + s);
                        // A null result means neither the failure text nor the command prompt was
                        // found at the start or end of the reply.
                        if (s == null || s.isEmpty() || s.compareTo(TelnetConstant.LOGIN_FAILURE) == 0) {
                            callback.onConnectRainbowFailed();
                            return;
                        }

                        // Success is reported before any queued command runs, so the caller hears
                        // of the login even if a later command fails.
                        callback.onConnectRainbowSuccess();

                        if (command != null) {
                            sendATRequest(command, callback);
                        }
                    }
                });
    }

    /**
     * Sends only the command at the head of the queue and sends the rest by calling itself from
     * onCompleted; it returns quietly when the queue has no current command. The command text and
     * its get flag are read on the calling thread before the chain starts.
     */
    public void sendATRequest(final R1Command command, final RainbowSettingCallback callback) {
        final Command currentCommand = command.getCurrentCommand();
        if (currentCommand == null) {
            return;
        }

        final String commandType = currentCommand.getCommand();
        final boolean isGet = currentCommand.isGet();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                String request = null;
                if (isGet) {
                    request = commandType;
                } else {
                    // Set commands append their parameter straight after the command text, e.g.
                    // "AT+MWTXPOWER=" with parameter 20 sends "AT+MWTXPOWER=20" and a newline.
                    request = commandType + currentCommand.getParameter();
                }
                request = request + "\n";

                try {
                    telnetUtil.sendRequest(request);
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }

                sleep(1500);

                // Only get commands read a reply; a set command emits nothing and reaches
                // onCompleted without any onReceiveResponse call.
                if (isGet) {
                    subscriber.onNext(telnetUtil.fetchResponse());
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // For a get this runs after onNext, so the reply is parsed before the head
                    // command is removed; an error skips it, leaving the failed command at the
                    // head and stopping the queue.
                    @Override
                    public void onCompleted() {
                        command.removeFinishedCommand();
                        if (command.isCommandQueueEmpty()) {
                            callback.onCompleteAllTasks();
                        } else {
                            sendATRequest(command, callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onRequestFailed();
                    }

                    @Override
                    public void onNext(String s) {
                        parseResponse(currentCommand, s, callback);
                    }
                });
    }


    /**
     * Turns the raw reply of a get command into one callback. The trailing command prompt is
     * stripped; a reply starting with the error text reports failure with value -1, and a reply
     * ending in OK has its echoed command line and OK line removed before the parser for that
     * command ID runs. A reply matching neither form produces no callback.
     */
    private void parseResponse(Command command, String response, RainbowSettingCallback callback) {
        if (command == null || response == null || response.isEmpty()) {
            callback.onRequestFailed();
            return;
        }

        int commandID = R1Command.GetCommandID(command.getCommand());
        if (response.endsWith(TelnetConstant.INPUT_SYMBOL)) {
            // Only the prompt together with the line break before it is removed.
            response = response.replace("\r\n" + TelnetConstant.INPUT_SYMBOL, "");
        }

        if (response.startsWith(TelnetConstant.TELNET_ERROR)) {
            response.replace(TelnetConstant.TELNET_ERROR + " ", "");
            callback.onReceiveResponse(false, commandID, -1);
        } else if (response.endsWith(TelnetConstant.TELNET_OK)) {
            // A reply such as "AT+MWTXPOWER\r\n23\r\nOK\r\nUserDevice>" has become
            // "AT+MWTXPOWER\r\n23\r\nOK" above and is reduced here to "23" for TxPower.ParseValue.
            String tempResult = response.replace(command.getCommand() + "\r\n", "");
            tempResult = tempResult.replace("\r\n" + TelnetConstant.TELNET_OK, "").trim();

            switch (commandID) {
                case TelnetConstant.ID_GET_TXPOWER:
                    int txPower = TxPower.ParseValue(tempResult);
                    // A negative parse result counts as failure and is reported with -1.
                    if (txPower >= 0) {
                        callback.onReceiveResponse(true, commandID, txPower);
                    } else {
                        callback.onReceiveResponse(false, commandID, -1);
                    }

                    break;
                case TelnetConstant.ID_GET_BANDWIDTH:
                    GenericPair<Integer, Integer> bandWidth = BandWidth.ParseValue(tempResult);
                    if (bandWidth == null) {
                        callback.onReceiveResponse(false, commandID, -1);
                    } else {
                        // Only the first value of the parsed pair is passed on; the second is not
                        // reported.
                        callback.onReceiveResponse(true, commandID, bandWidth.getFirst());
                    }

                    break;
                case TelnetConstant.ID_GET_FREQUENCY:
                    GenericPair<Integer, Integer> frequency = Frequency.ParseValue(tempResult);
                    if (frequency == null) {
                        callback.onReceiveResponse(false, commandID, -1);
                    } else {
                        callback.onReceiveResponse(true, commandID, frequency.getFirst());
                    }

                    break;
                case TelnetConstant.ID_GET_WIRELESS_STATUS:
                    WirelessStatus status = WirelessStatus.Parse(tempResult);
                    // A status that fails to parse is reported the same way as a link that is not
                    // connected.
                    if (status == null || !status.getConnectStatus()) {
                        callback.onWirelessNotConnect();
                    } else {
                        callback.onGetWirelessStatus(status);
                    }

                    break;
                // Any other ID, set IDs among them, is reported as failure with value 0.
                default:
                    callback.onReceiveResponse(false, commandID, 0);
                    break;
            }
        }
    }

    /**
     * An interruption is printed and swallowed, so the step goes on after a shorter wait, and the
     * thread's interrupt flag is left cleared.
     */
    private void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
