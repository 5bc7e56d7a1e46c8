/*
 * Each subclass starts one screen; SplashActivity calls start once and then finishes.
 */
package jp.co.bellavex.elrirel.activity.splash

/**
 * Starts the screen the splash leads to; SplashActionFactory makes one per AppAction.
 */
internal abstract class ActivityStarter {
    abstract fun start()
}
