package com.example.ampa

import com.squareup.picasso.PicassoProvider
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The host's part: what a phone gives the app before MainActivity starts. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun prepararHost() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.example.ampa.com.squareup.picasso")
    }

    fun iniciar(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
}
