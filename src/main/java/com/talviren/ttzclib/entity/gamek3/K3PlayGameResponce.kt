package com.talviren.ttzclib.entity.gamek3

/** The answer of /Api/Ajax/bet_request: the balance after the bet. */
class K3PlayGameResponce(val coin: Double)
